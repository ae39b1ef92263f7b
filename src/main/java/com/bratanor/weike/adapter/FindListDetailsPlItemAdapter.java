/*
 * Binds the replies shown inside one top-level comment row, with only each reply's text displayed.
 * Tapping a reply opens the same bottom input dialog that the parent adapter uses. A non-blank
 * entry is posted through comment_add with the reply's topic id, its pid and its author as the
 * target. On a success code of 1 the user sees a toast, and "update" is posted on the default
 * EventBus.
 */
package com.bratanor.weike.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.bratanor.weike.R;
import com.bratanor.weike.bean.BaseJson;
import com.bratanor.weike.bean.CommentListBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.utils.AutoUtils;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindListDetailsPlItemAdapter extends BaseQuickAdapter<CommentListBean.DataBean.ListBean.ChildCommentsBean, BaseViewHolder> {
    /**
     * Keeps the list given to the constructor; initRelease indexes it by the tapped reply's layout
     * position.
     */
    private List<CommentListBean.DataBean.ListBean.ChildCommentsBean> mList;

    public FindListDetailsPlItemAdapter(int layoutResId, List<CommentListBean.DataBean.ListBean.ChildCommentsBean> data) {
        super(layoutResId, data);
        mList = data;
    }


    @Override
    protected void convert(final BaseViewHolder helper, CommentListBean.DataBean.ListBean.ChildCommentsBean bean) {
        helper.setText(R.id.content_tv, bean.getContent());
        helper.getView(R.id.content_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the layout position at click time, so it matches the current row even after
                // the view has been recycled.
                showPlDialog(helper.getLayoutPosition());
            }
        });
    }

    /**
     * Same dialog setup as in FindListDetailsPlAdapter. The cast needs an Activity context, and a
     * blank entry only closes the dialog.
     */
    private void showPlDialog(final int pos) {
        final Activity activity = (Activity) mContext;
        View view = activity.getLayoutInflater().inflate(R.layout.layout_pl_dialog, null);
        AutoUtils.auto(view);
        final EditText content_et = view.findViewById(R.id.content_et);
        TextView release_tv = view.findViewById(R.id.release_tv);
        final Dialog dialog = new Dialog(mContext, R.style.transparentFrameWindowStyle1);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        release_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String plnr = content_et.getText().toString().trim();
                if (TextUtils.isEmpty(plnr)) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    // The untrimmed text is sent, even though only the trimmed text was tested for
                    // emptiness.
                    initRelease(content_et.getText().toString(), pos);
                }
            }
        });

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.DialogFragmentAnimation);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.x = 0;
        wlp.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wlp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * pid is taken from the reply's own pid rather than its id, so a reply to a reply is filed
     * under the same parent as the tapped reply. target_user_id still names the tapped reply's
     * author.
     */
    private void initRelease(String content, int pos) {
        ViewUtils.createLoadingDialog(mContext, "加载");
        Map<String, String> map = new HashMap<>();
        map.put("topic_id", "" + mList.get(pos).getTopic_id());
        map.put("pid", "" + mList.get(pos).getPid());
        map.put("content", content);
        map.put("target_user_id", "" + mList.get(pos).getUser_id());
        ApiManager.getInstence().getDailyService().comment_add(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String ss = response.body().string();
                    Logger.getLogger().e("-----" + ss);
                    Gson gson = new Gson();
                    BaseJson baseJson = gson.fromJson(ss, BaseJson.class);
                    // Only code 1 counts as success; any other code cancels the loading dialog and
                    // shows the server's msg.
                    if (baseJson.getCode() == 1) {
                        ToastUtil.makeToast(mContext, "操作成功");
                        EventBus.getDefault().post("update");
                    } else {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtil.makeToast(mContext, baseJson.getMsg());
                    }
                } catch (Exception e) {
                    // A null body or unparsable JSON lands here. This path only cancels the
                    // loading dialog and shows no toast.
                    e.printStackTrace();
                    ViewUtils.cancelLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mContext, mContext.getString(R.string.onFailure));
            }
        });
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Runs once for each created row view, before it is wrapped in the holder.
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }
}
