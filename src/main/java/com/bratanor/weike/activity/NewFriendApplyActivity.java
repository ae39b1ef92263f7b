/*
 * Shows the list of incoming friend applications. initData sets the title, attaches a vertical
 * list with NewFriendApplyAdapter backed by mList, and then fetches the applications once. The
 * fetch runs asynchronously under a loading dialog. On a reply with code 1 the entries are
 * appended to mList and the adapter is refreshed. A parse error or a network failure only shows a
 * failure toast. The back button finishes the activity.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bratanor.weike.R;
import com.bratanor.weike.adapter.NewFriendApplyAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.ApplyFriendListBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新的朋友—申请列表
 */
public class NewFriendApplyActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private NewFriendApplyAdapter newFriendApplyAdapter;
    /**
     * The adapter shares this list by reference, so entries are added in place rather than by
     * swapping the list, and the adapter shows them after notifyDataSetChanged.
     */
    private List<ApplyFriendListBean.DataBean> mList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_friend_apply;
    }

    @Override
    public void initData() {
        titleTv.setText("新的朋友");
        recyclerView.setLayoutManager(new LinearLayoutManager(mInstance));
        // The adapter is created before the request, so the list starts empty and fills when the
        // reply arrives.
        newFriendApplyAdapter = new NewFriendApplyAdapter(R.layout.layout_new_friend_applay_adapter, mList);
        recyclerView.setAdapter(newFriendApplyAdapter);

        initContent();
    }

    //申请好友列表
    private void initContent() {
        ViewUtils.createLoadingDialog(mInstance, "");
        ApiManager.getInstence().getDailyService().friend_applyIndex().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is closed first in both callbacks, so it goes away whatever the
                // outcome.
                ViewUtils.cancelLoadingDialog();
                try {
                    // For a non-2xx reply Retrofit gives a null body, so this throws. The catch
                    // shows the failure toast, the list stays as it was, and the adapter is not notified.
                    String result = response.body().string();
                    Logger.getLogger().e("------" + result);
                    ApplyFriendListBean bean = new Gson().fromJson(result, ApplyFriendListBean.class);
                    // Only code 1 adds data. Any other code leaves the list as it is and shows no
                    // message, but the adapter is still refreshed below.
                    if (bean.getCode() == 1) {
                        // addAll appends without clearing, so a second initContent call would add
                        // the same entries again. If getData returns null, addAll throws and the
                        // catch shows the failure toast.
                        mList.addAll(bean.getData());
                    }
                    newFriendApplyAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }


    @OnClick(R.id.left_back)
    public void onViewClicked(View view) {
        // Only left_back is bound to this method, so any other id falls through the switch and
        // does nothing.
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }
}
