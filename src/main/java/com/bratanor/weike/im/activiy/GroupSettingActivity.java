/*
 * Shows and edits one group chat's settings: a grid of member avatars, the group name and QR code,
 * and three switches for pinning, saving to contacts and do-not-disturb. Every resume clears the
 * member list and fetches group info again, while initData fetches the user's switch settings once
 * and wires all listeners. A switch change updates the Rong IM client where there is a local
 * counterpart, then posts only the changed field to the server. The bottom button quits or
 * dismisses the group depending on is_manager from the settings reply. When either succeeds, it
 * removes the local conversation and closes both the chat screen and this one.
 */
package com.bratanor.weike.im.activiy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.suke.widget.SwitchButton;
import com.bratanor.weike.R;
import com.bratanor.weike.activity.FindHeadDetailsActivity;
import com.bratanor.weike.activity.InviteFriendActivity;
import com.bratanor.weike.adapter.GroupHeadListAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.BaseJson;
import com.bratanor.weike.bean.GroupInfoBean;
import com.bratanor.weike.bean.GroupSettingBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.AppManager;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupSettingActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.qmc_tv)
    TextView qmcTv;
    @BindView(R.id.tj_tv)
    TextView tjTv;
    @BindView(R.id.qewm_iv)
    ImageView qewmIv;
    @BindView(R.id.zd_btn)
    SwitchButton zdBtn;
    @BindView(R.id.bc_btn)
    SwitchButton bcBtn;
    @BindView(R.id.mdr_btn)
    SwitchButton mdrBtn;


    /**
     * Group id read from the "targetId" intent extra in initData; it is the group key for every
     * server and Rong IM call in this class.
     */
    private String targetId;

    private GroupHeadListAdapter groupHeadListAdapter;
    /**
     * Backs the avatar grid: the group's members followed by one empty placeholder entry that the
     * click handlers treat as the add-member cell, so the last index is never a real member.
     */
    private List<GroupInfoBean.DataBean.GroupUserBean> mList = new ArrayList<>();
    /**
     * Filled from the settings reply. 0 makes the bottom button quit and disables kicking; any
     * other value enables long-press kicking and makes the button dismiss the group. It stays 0
     * until that reply arrives.
     */
    private int is_manager;
    private int user_id;
    /**
     * Cover and name from the last group-info reply, forwarded to the message search screen; both
     * are null until that reply arrives.
     */
    private String cover;
    private String name;

    @Override
    protected void onResume() {
        super.onResume();

        // The loading dialog opened here is closed by initGropInfo's callbacks, or by
        // initGroupSetting's if that reply comes first.
        ViewUtils.createLoadingDialog(mInstance, "");
        // Needed because initGropInfo only appends members plus a placeholder; without clearing,
        // each return to this screen would duplicate the grid.
        mList.clear();

        initGropInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_setting;
    }

    @Override
    public void initData() {
        titleTv.setText("聊天设置");
        targetId = getIntent().getStringExtra("targetId");

        // Five avatars per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mInstance, 5));
        groupHeadListAdapter = new GroupHeadListAdapter(R.layout.layout_group_setting_adapter, mList);
        recyclerView.setAdapter(groupHeadListAdapter);

        // Settings are fetched once here, unlike group info, which is fetched again on every
        // resume.
        initGroupSetting();

        zdBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Pinning is applied to the local Rong conversation at once and then sent to the
                // server as top=1 or 0. The other two arguments are empty, so initSetting leaves
                // them out of the request.
                if (isChecked) {// 设置置顶
                    RongIM.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, targetId, true, null);
                    initSetting("1", "", "");
                } else {
                    RongIM.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, targetId, false, null);
                    initSetting("0", "", "");
                }
            }
        });

        bcBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Saving to contacts is only stored on the server; this class makes no local Rong
                // call for it.
                if (isChecked) {// 保存到通讯录
                    initSetting("", "1", "");
                } else {
                    initSetting("", "0", "");
                }
            }
        });

        mdrBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Do-not-disturb maps to Rong's DO_NOT_DISTURB or NOTIFY notification status, and
                // is also sent to the server as disturb=1 or 0.
                if (isChecked) {// 消息免打扰
                    RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, targetId, Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, null);
                    initSetting("", "", "1");
                } else {
                    RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, targetId,
                            Conversation.ConversationNotificationStatus.NOTIFY, null);
                    initSetting("", "", "0");
                }
            }
        });

        groupHeadListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every index except the last is a member. With 3 members mList has size 4, so
                // positions 0 to 2 open that member's profile and position 3 opens the invite
                // screen for this group.
                if (position < (mList.size() - 1)) {// 查看群组内的好友资料
                    startActivity(new Intent(mInstance, FindHeadDetailsActivity.class)
                            .putExtra("flag", "group")
                            .putExtra("to_uid", "" + mList.get(position).getUser_info().getId()));
                } else {// 添加好友到群组
                    startActivity(new Intent(mInstance, InviteFriendActivity.class)
                            .putExtra("flag", "group_add").putExtra("group_id", targetId));
                }
            }
        });

        groupHeadListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // 最后一项是添加按钮，不是群成员
                if (is_manager != 0 && position < (mList.size() - 1)) {
                    // After confirmation, the selected member's user id is passed to initTichu.
                    new AlertDialog.Builder(mInstance).setMessage("确定将其踢出群聊吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    initTichu(mList.get(position).getUser_info().getId());
                                }
                            }).setNegativeButton("取消", null).create().show();
                }

                // Returns true for every position, including ignored ones, so a long press is
                // always consumed and never also handled as a click.
                return true;
            }
        });

    }

    @OnClick({R.id.left_back, R.id.qmc_ll, R.id.qewm_ll, R.id.ck_ll, R.id.qk_ll, R.id.jb_ll, R.id.tj_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.qmc_ll:
                break;
            case R.id.qewm_ll:
                break;
            case R.id.ck_ll:// 查看聊天记录
                startActivity(new Intent(mInstance, SearchHistoryMessageActivity.class)
                        .putExtra("flag", "group")
                        .putExtra("targetId", targetId)
                        .putExtra("name", name)
                        .putExtra("avatar", cover));
                break;
            case R.id.qk_ll:// 清空聊天记录
                initQk();
                break;
            case R.id.jb_ll:// 举报
                startActivity(new Intent(mInstance, ConversationReportActivity.class)
                        .putExtra("flag", "group")
                        .putExtra("targetId", targetId));
                break;
            case R.id.tj_tv:
                // Matches the label chosen in initGroupSetting: ordinary members quit, managers
                // dismiss. Before the settings reply arrives, is_manager is 0, so a tap quits.
                if (is_manager == 0) {
                    initTui();
                } else {
                    initJs();
                }
                break;
        }
    }

    /**
     * 群踢人
     *
     * @param uid
     */
    private void initTichu(int uid) {
        // Sends group_quit with an explicit user_id to remove that member. On code 1 the grid is
        // rebuilt by clearing mList and reloading group info.
        ViewUtils.createLoadingDialog(mInstance, "");
        Map<String, Object> map = new HashMap<>();
        map.put("group_id", targetId);
        map.put("user_id", uid);
        ApiManager.getInstence().getDailyService().group_quit(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The dialog is closed before parsing, so it is dismissed even when the body
                    // is null or not valid JSON and the code falls into the catch.
                    ViewUtils.cancelLoadingDialog();
                    String afterstring = response.body().string();
                    Logger.getLogger().e("-------" + afterstring);
                    BaseJson baseJson = new Gson().fromJson(afterstring, BaseJson.class);
                    ToastUtil.makeToast(mInstance, baseJson.getMsg());
                    // Code 1 means success; the server's message is shown as a toast either way.
                    if (baseJson.getCode() == 1) {
                        // Cleared first because initGropInfo appends to the list.
                        mList.clear();
                        initGropInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

    /**
     * 解散群聊
     */
    private void initJs() {
        ViewUtils.createLoadingDialog(mInstance, "");
        // Sends group_dismiss with only the group id.
        ApiManager.getInstence().getDailyService().group_dismiss(targetId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    String afterstring = response.body().string();
                    Logger.getLogger().e("-------" + afterstring);
                    BaseJson baseJson = new Gson().fromJson(afterstring, BaseJson.class);
                    ToastUtil.makeToast(mInstance, baseJson.getMsg());
                    if (baseJson.getCode() == 1) {
                        // On success the local conversation is removed, and the chat screen
                        // (looked up through AppManager) and this screen are both closed, since
                        // the group no longer exists.
                        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, targetId, null);
                        AppManager.getAppManager().getActivity(ConversationActivity.class).finish();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

    /**
     * 退出群聊
     */
    private void initTui() {
        ViewUtils.createLoadingDialog(mInstance, "");
        Map<String, Object> map = new HashMap<>();
        map.put("group_id", targetId);

        // Uses the same group_quit endpoint as initTichu, but the request carries only group_id.
        ApiManager.getInstence().getDailyService().group_quit(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    String afterstring = response.body().string();
                    Logger.getLogger().e("-------" + afterstring);
                    BaseJson baseJson = new Gson().fromJson(afterstring, BaseJson.class);
                    ToastUtil.makeToast(mInstance, baseJson.getMsg());
                    if (baseJson.getCode() == 1) {
                        // Success handling is the same as in initJs.
                        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, targetId, null);
                        AppManager.getAppManager().getActivity(ConversationActivity.class).finish();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

    /**
     * 设置
     */
    private void initSetting(String top, String is_show, String disturb) {

        // Empty arguments are left out of the request, so each switch sends only its own field.
        // For example, turning pinning on posts {group_id, top="1"}.
        Map<String, Object> map = new HashMap<>();
        map.put("group_id", targetId);
        if (!TextUtils.isEmpty(top)) {
            map.put("top", top);
        }
        if (!TextUtils.isEmpty(is_show)) {
            map.put("is_show", is_show);
        }
        if (!TextUtils.isEmpty(disturb)) {
            map.put("disturb", disturb);
        }

        // No loading dialog is shown here. The reply is only logged, and a network failure shows a
        // toast.
        ApiManager.getInstence().getDailyService().group_setting(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String afterstring = response.body().string();
                    Logger.getLogger().e("-------" + afterstring);
                    BaseJson baseJson = new Gson().fromJson(afterstring, BaseJson.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }


    /**
     * 清空聊天记录
     */
    private void initQk() {
        // Clears local group messages only after the user confirms.
        new androidx.appcompat.app.AlertDialog.Builder(mInstance).setMessage("确定清空聊天记录吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The current time is the cutoff, so messages up to this moment are
                        // cleared. The false flag tells Rong not to clear the server-side history.
                        RongIMClient.getInstance().cleanHistoryMessages(Conversation.ConversationType.GROUP,
                                targetId, new Date().getTime(), false,
                                new RongIMClient.OperationCallback() {
                                    @Override
                                    public void onSuccess() {

                                        // Tells subscribers of Rong's event bus that this group's
                                        // messages were cleared.
                                        RongContext.getInstance().getEventBus().post(new Event.MessagesClearEvent(Conversation.ConversationType.GROUP, targetId));
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                    }
                                });
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    /**
     * 获取个人消息设置
     */
    private void initGroupSetting() {
        ApiManager.getInstence().getDailyService().group_getSetting(targetId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Also closes the loading dialog opened in onResume if this reply arrives before
                // the group info.
                ViewUtils.cancelLoadingDialog();
                try {
                    String afterstring = response.body().string();
                    Logger.getLogger().e("------" + afterstring);
                    GroupSettingBean baseJson = new Gson().fromJson(afterstring, GroupSettingBean.class);
                    if (baseJson.getCode() == 1) {

                        user_id = baseJson.getData().getUser_info().getId();

                        is_manager = baseJson.getData().getIs_manager();

                        // Each switch follows its server flag: 0 means off and any other value
                        // means on. The same rule applies to is_show and disturb below.
                        if (baseJson.getData().getTop() == 0) {
                            zdBtn.setChecked(false);
                        } else {
                            zdBtn.setChecked(true);
                        }

                        if (baseJson.getData().getIs_show() == 0) {
                            bcBtn.setChecked(false);
                        } else {
                            bcBtn.setChecked(true);
                        }

                        if (baseJson.getData().getDisturb() == 0) {
                            mdrBtn.setChecked(false);
                        } else {
                            mdrBtn.setChecked(true);
                        }

                        // The label matches the action chosen in onViewClicked for tj_tv.
                        if (is_manager == 0) {
                            tjTv.setText("删除并退出");
                        } else {
                            tjTv.setText("解散并退出");
                        }

                    } else {
                        ToastUtil.makeToast(mInstance, baseJson.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

    /**
     * 获取群资料
     */
    private void initGropInfo() {
        ApiManager.getInstence().getDailyService().group_show(targetId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String afterstring = response.body().string();
                    Logger.getLogger().e("------" + afterstring);
                    GroupInfoBean baseJson = new Gson().fromJson(afterstring, GroupInfoBean.class);
                    if (baseJson.getCode() == 1) {
                        name = baseJson.getData().getName();
                        cover = baseJson.getData().getCover();
                        // Members are appended, then one empty GroupUserBean is added as the
                        // trailing add-member cell. Callers must clear mList before calling, or
                        // entries repeat.
                        mList.addAll(baseJson.getData().getGroup_user());
                        mList.add(new GroupInfoBean.DataBean.GroupUserBean());

                        qmcTv.setText(baseJson.getData().getName());
                        // The QR code field is a path; it is appended to Constants.IP2 to form the
                        // image URL.
                        Glide.with(mInstance).load(Constants.IP2 + baseJson.getData().getQrcode()).into(qewmIv);
                    } else {
                        ToastUtil.makeToast(mInstance, baseJson.getMsg());
                    }
                    // Runs even when the code is not 1, so a list that was just cleared shows as
                    // an empty grid.
                    groupHeadListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

}
