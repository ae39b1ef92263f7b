/*
 * Shows one contacts list, chosen by the scene argument, and fills it from the server page by
 * page. onViewCreated fixes the adapter once, over mUserList or mGroupList. The refresh, load-more
 * and onResume paths only set page and call initList; the reply then clears or extends that same
 * list in place and notifies the adapter. page is shared state: it must hold the page being asked
 * for when initList runs, because the reply handler reads it again to choose between replacing and
 * appending.
 */
package com.bratanor.weike.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratanor.weike.R;
import com.bratanor.weike.activity.NewFriendApplyActivity;
import com.bratanor.weike.adapter.FriendByLetterAdapter;
import com.bratanor.weike.adapter.GroupByLetterAdapter;
import com.bratanor.weike.base.BaseFragment;
import com.bratanor.weike.bean.GroupListBean;
import com.bratanor.weike.bean.UserListBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One page of the contacts (通讯录): scene "1" friends (with the 新的朋友 entry), "2" follows,
 * "3" fans, "4" groups, by letter. Reloaded from page 1 each time it comes to the front.
 */
public class FriendListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private String scene;
    /**
     * Pages start at 1. A reply for page 1 replaces the list; any higher page appends to it.
     */
    private int page = 1;
    /**
     * Each list is handed to its adapter in onViewCreated and afterwards only changed in place, so
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<UserListBean.DataBean> mUserList = new ArrayList<>();
    private List<GroupListBean.DataBean> mGroupList = new ArrayList<>();

    public FriendListFragment newInstance(String scene) {
        FriendListFragment fragment = new FriendListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("scene", scene);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_friend_list;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // Needs the arguments that newInstance puts there; without them getArguments() is null and
        // this line throws.
        scene = getArguments().getString("scene");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        View newFriendTv = view.findViewById(R.id.new_friend_tv);
        // Only scene "1" shows the new-friend entry. The listener is set either way, but a gone
        // view takes no clicks.
        newFriendTv.setVisibility("1".equals(scene) ? View.VISIBLE : View.GONE);
        newFriendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.goToActivity(NewFriendApplyActivity.class);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Scene "4" lists groups; every other scene, including null, lists users.
        if ("4".equals(scene)) {
            recyclerView.setAdapter(new GroupByLetterAdapter(R.layout.layout_friend_letter_adapter, mGroupList));
        } else {
            recyclerView.setAdapter(new FriendByLetterAdapter(R.layout.layout_friend_letter_adapter, mUserList));
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                initList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The next page number is set before the reply comes, so the handler appends
                // because page is no longer 1.
                page = page + 1;
                initList();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the fragment always restarts from page 1, so the list is rebuilt rather
        // than extended.
        page = 1;
        initList();
    }

    private void initList() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("keywords", "");
        Call<ResponseBody> call;
        if ("4".equals(scene)) {
            call = ApiManager.getInstence().getDailyService().group_index(map);
        } else {
            // Only the user list takes a scene; group_index gets just page and keywords.
            map.put("scene", scene);
            call = ApiManager.getInstence().getDailyService().userList(map);
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Both are finished whichever gesture started the load, so neither spinner
                    // stays up.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // A reply without a body makes this throw. The catch then leaves the list as
                    // it was.
                    String s = response.body().string();
                    Logger.getLogger().e("-------" + s);
                    // A page may go on with the letter the last one ended with: its rows join
                    // that section.
                    if ("4".equals(scene)) {
                        GroupListBean bean = new Gson().fromJson(s, GroupListBean.class);
                        // Any code other than 1 shows the server's msg and keeps the current rows.
                        if (bean.getCode() != 1) {
                            ToastUtil.makeToast(mActivity, bean.getMsg());
                            return;
                        }
                        if (page == 1) {
                            mGroupList.clear();
                        }
                        // Example: the list ends with section "B" holding [b1], and page 2 brings
                        // "B" [b2] then "C" [c1]. b2 joins the existing B section and C is added,
                        // giving B [b1, b2], C [c1]. Equal titles next to each other within one
                        // page merge the same way.
                        for (GroupListBean.DataBean dataBean : bean.getData()) {
                            GroupListBean.DataBean last = mGroupList.isEmpty() ? null : mGroupList.get(mGroupList.size() - 1);
                            if (last != null && last.getTitle().equals(dataBean.getTitle())) {
                                last.getItem().addAll(dataBean.getItem());
                            } else {
                                mGroupList.add(dataBean);
                            }
                        }
                    } else {
                        UserListBean bean = new Gson().fromJson(s, UserListBean.class);
                        if (bean.getCode() != 1) {
                            ToastUtil.makeToast(mActivity, bean.getMsg());
                            return;
                        }
                        if (page == 1) {
                            mUserList.clear();
                        }
                        for (UserListBean.DataBean dataBean : bean.getData()) {
                            UserListBean.DataBean last = mUserList.isEmpty() ? null : mUserList.get(mUserList.size() - 1);
                            if (last != null && last.getTitle().equals(dataBean.getTitle())) {
                                last.getItem().addAll(dataBean.getItem());
                            } else {
                                mUserList.add(dataBean);
                            }
                        }
                    }
                    // Runs on the main thread, since ApiManager posts replies to the main looper,
                    // so views can be touched here.
                    recyclerView.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Stops both spinners as onResponse does; the list keeps its rows.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ToastUtil.makeToast(mActivity, getString(R.string.onFailure));
            }
        });
    }
}
