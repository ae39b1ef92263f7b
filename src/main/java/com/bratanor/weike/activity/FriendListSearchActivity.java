/*
 * Searches the user's contacts by type and keyword and shows paged results in one RecyclerView.
 * Picking a type in the options picker sets scene to 1–4. A search action from the keyboard then
 * resets to page 1 and chooses the user adapter (scenes 1–3) or the group adapter (scene 4). It
 * clears that adapter's list and fetches. Pull-to-refresh repeats the first-page fetch, and
 * load-more asks for the next page and appends to it. Both fetch methods read the shared page,
 * scene and keyword state when they are called, and append every item of each returned data entry.
 */
package com.bratanor.weike.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.bratanor.weike.R;
import com.bratanor.weike.adapter.FriendGroupListAdapter;
import com.bratanor.weike.adapter.FriendUserListAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.GroupListBean;
import com.bratanor.weike.bean.UserListBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.utils.DisplayUtil;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendListSearchActivity extends BaseActivity {

    @BindView(R.id.lx_tv)
    TextView lxTv;
    @BindView(R.id.ss_et)
    EditText ssEt;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Type picker built once in initData; onViewClicked shows it only if it was built.
     */
    private OptionsPickerView pvLxOption;
    private List<String> mList = new ArrayList<>();
    /**
     * Zero until a type is picked, then options1 + 1, so the fourth label (index 3) gives scene 4,
     * the group search.
     */
    private int scene;
    /**
     * One-based page number sent with every request; reset to 1 on search and refresh, incremented
     * on load-more.
     */
    private int page = 1;
    /**
     * Backing lists for the two adapters; they are changed in place and then the adapter is
     * notified, so the lists must never be replaced.
     */
    private List<UserListBean.DataBean.ItemBean> mUserList = new ArrayList<>();
    private List<GroupListBean.DataBean.ItemBean> mGroupList = new ArrayList<>();
    private FriendUserListAdapter friendUserListAdapter;
    private FriendGroupListAdapter friendGroupListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_list_search;
    }

    @Override
    public void initData() {
        mList.add("好友");
        mList.add("关注");
        mList.add("粉丝");
        mList.add("群组");

        pvLxOption = new OptionsPickerBuilder(mInstance, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Shows the chosen label, whose index options1 also selects the scene.
                lxTv.setText(mList.get(options1));
                scene = options1 + 1;
            }
        }).setTitleText("搜索类型").build();
        pvLxOption.setPicker(mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mInstance));
        friendUserListAdapter = new FriendUserListAdapter(R.layout.layout_friend_list_adapter, mUserList);
        friendGroupListAdapter = new FriendGroupListAdapter(R.layout.layout_group_list_adapter, mGroupList);
        ssEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden for any editor action, before the action is checked.
                DisplayUtil.hideSoftInput(mInstance, lxTv);
                // The else branch runs both when no type has been picked and for any editor action
                // other than search, showing the pick-a-type toast in either case.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) && scene != 0) {
                    page = 1;
                    if (scene == 1 || scene == 2 || scene == 3) {
                        // The adapter is swapped on each search so the list matches the current
                        // scene, and the list is cleared first so results replace the old ones.
                        recyclerView.setAdapter(friendUserListAdapter);
                        mUserList.clear();
                        initUserList();
                    } else {
                        recyclerView.setAdapter(friendGroupListAdapter);
                        mGroupList.clear();
                        initGroupList();
                    }
                } else {
                    ToastUtil.makeToast(mInstance, "请选择搜索类型");
                }
                // Returning true marks the editor action as handled.
                return true;
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1 and clears the current list before fetching, so the
                // first page replaces what was shown; with scene 0 neither branch runs.
                page = 1;
                if (scene == 1 || scene == 2 || scene == 3) {
                    mUserList.clear();
                    initUserList();
                } else if (scene == 4) {
                    mGroupList.clear();
                    initGroupList();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Loading more asks for the next page and keeps the items already shown.
                page = page + 1;
                if (scene == 1 || scene == 2 || scene == 3) {
                    initUserList();
                } else if (scene == 4) {
                    initGroupList();
                }
            }
        });
    }

    @OnClick({R.id.left_back, R.id.lx_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.lx_tv:
                // Hides the keyboard first so it does not cover the picker.
                DisplayUtil.hideSoftInput(mInstance, lxTv);
                if (pvLxOption != null) {
                    pvLxOption.show();
                }
                break;
        }
    }

    /**
     * Group search sends only page and keywords, reading the keyword text at call time.
     */
    private void initGroupList() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("keywords", ssEt.getText().toString());
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().group_index(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Both the refresh and the load-more indicators are finished, so whichever
                    // gesture started the call ends whatever the outcome.
                    ViewUtils.cancelLoadingDialog();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    String s = response.body().string();
                    Logger.getLogger().e("-------" + s);
                    GroupListBean groupListBean = new Gson().fromJson(s, GroupListBean.class);
                    // On code 1 the items of every data entry are appended in order. For other
                    // codes the list stays as it is, but the adapter is still notified.
                    if (groupListBean.getCode() == 1) {
                        for (GroupListBean.DataBean dataBean : groupListBean.getData()) {
                            mGroupList.addAll(dataBean.getItem());
                        }
                    }
                    friendGroupListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

    /**
     * User search also sends scene, the only thing that tells the server to search friends,
     * following or fans (scenes 1–3).
     */
    private void initUserList() {
        Map<String, Object> map = new HashMap<>();
        map.put("scene", scene);
        map.put("page", page);
        map.put("keywords", ssEt.getText().toString());
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().userList(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    String s = response.body().string();
                    Logger.getLogger().e("-------" + s);
                    UserListBean userListBean = new Gson().fromJson(s, UserListBean.class);
                    // Appends to whatever is already in mUserList; callers clear the list
                    // beforehand when they want page 1 to replace the old results.
                    if (userListBean.getCode() == 1) {
                        for (UserListBean.DataBean dataBean : userListBean.getData()) {
                            mUserList.addAll(dataBean.getItem());
                        }
                    }
                    friendUserListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures finish both indicators and leave the page counter as it is, so
                // a page that failed on load-more is skipped on the next load-more.
                ViewUtils.cancelLoadingDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }
}
