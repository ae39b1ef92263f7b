/*
 * Registers user, group and call-member providers with the RongIM and RongCallKit SDKs. Each
 * provider answers at once with null and starts an asynchronous request to the app's API. Later,
 * user and group info is pushed into the SDK caches through refresh calls, and member lists are
 * handed to the call kit's result callback. Every response handler cancels the loading dialog,
 * parses the JSON with Gson and treats code 1 as success. The context given to setUserInfo is
 * captured by all three providers and used for toasts and string lookups in the callbacks.
 */
package com.bratanor.weike.im.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bratanor.weike.R;
import com.bratanor.weike.bean.GroupInfoBean;
import com.bratanor.weike.bean.HomePageBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RongConnectUtils {

    /**
     * Passed as the cache flag to both setUserInfoProvider and setGroupInfoProvider, so this one
     * switch governs both providers.
     */
    private static boolean isCacheUserInfo=true;

    /**
     提供用户信息
     设置用户信息提供者，供 SDK 在需要的时候获取用户信息。

     当 SDK 需要显示用户信息时，会通过此 Provider 获取。
     */
    public static void setUserInfo(Context mContext){
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId){
                initUserInfo(mContext,userId);
                // Returning null means no info is ready yet; the display name and avatar appear
                // once initUserInfo's request finishes and refreshes the SDK cache.
                return null;
            }
        },isCacheUserInfo);


        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String groupId) {
                initGropInfo(mContext,groupId);
                return null;
            }
        }, isCacheUserInfo);

        // Unlike the two providers above, this one delivers its answer through the result callback
        // rather than a cache, so the null returned here only means the list comes later.
        RongCallKit.setGroupMemberProvider(new RongCallKit.GroupMembersProvider() {
            @Override
            public ArrayList<String> getMemberList(String groupId, RongCallKit.OnGroupMembersResult result) {
                initGropCallInfo(mContext,groupId,result);
                return null;
            }
        });
    }

    /**
     * Fetches the group with group_show and reports its members' user ids to the call kit. The
     * callback is only invoked on a code-1 response, so it is never called on a server error, a
     * parse exception or a network failure.
     */
    private static void initGropCallInfo(Context mContext, String groupId, RongCallKit.OnGroupMembersResult onGroupMembersResult) {
        ApiManager.getInstence().getDailyService().group_show(groupId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The loading dialog is cancelled first, so it closes whether or not the parsing
                // below succeeds.
                ViewUtils.cancelLoadingDialog();
                // Any exception, such as a null body or a missing field, shows the failure toast,
                // and then onGotMemberList is not called.
                try {
                    // body() is null for a non-success HTTP status, which throws here and lands in
                    // the catch below. string() consumes the body, so it is read once and kept.
                    String message = response.body().string();
                    Logger.getLogger().e("------" + message);
                    GroupInfoBean bean = new Gson().fromJson(message, GroupInfoBean.class);
                    // Code 1 marks success. Any other code shows the server's msg and delivers no
                    // member list.
                    if (bean.getCode() == 1) {
                        ArrayList<String> list=new ArrayList<>();

                        // For example, group_user entries with ids 7 and 12 yield ["7", "12"]; the
                        // ""+ concatenation turns each id into a String. An empty member array
                        // yields an empty list, which is still passed on.
                        for (int i=0;i<bean.getData().getGroup_user().size();i++){
                            list.add(""+bean.getData().getGroup_user().get(i).getUser_id());
                        }
                        onGroupMembersResult.onGotMemberList(list);
                    } else {
                        ToastUtil.makeToast(mContext, bean.getMsg());
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeToast(mContext, mContext.getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mContext, mContext.getString(R.string.onFailure));
            }
        });
    }


    /**
     * 根据groupId
     */
    private static void initGropInfo(Context mContext, String groupId) {
        // Uses the same group_show endpoint as the call lookup, but caches the group's name and
        // cover and each member's display name instead of returning ids.
        ApiManager.getInstence().getDailyService().group_show(groupId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String message = response.body().string();
                    Logger.getLogger().e("------" + message);
                    GroupInfoBean bean = new Gson().fromJson(message, GroupInfoBean.class);
                    if (bean.getCode() == 1) {
                        // The cover is appended to Constants.IP2 to build the URI. An empty or
                        // null cover still yields a URI of IP2 alone or IP2 followed by "null".
                        Group group = new Group(groupId, bean.getData().getName(), Uri.parse(Constants.IP2 + bean.getData().getCover()));
                        RongIM.getInstance().refreshGroupInfoCache(group);


                        // Each member is cached under the pair of groupId and their id as a
                        // String, with their user_info name as the group display name.
                        for (int i=0;i<bean.getData().getGroup_user().size();i++){
                            GroupUserInfo groupUserInfo = new GroupUserInfo(groupId, ""+bean.getData().getGroup_user().get(i).getUser_id(), bean.getData().getGroup_user().get(i).getUser_info().getName());
                            RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
                        }
                    } else {
                        ToastUtil.makeToast(mContext, bean.getMsg());
                    }
                }catch (Exception e) {
                    // Unlike initGropCallInfo, a parse error here is only printed and shows no
                    // toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mContext, mContext.getString(R.string.onFailure));
            }
        });
    }

    /**
     * 根据userId
     */
    public static void initUserInfo(Context mContext, String userId) {
        // Public, so other code can call it directly to refresh a user's cached name and avatar.
        // It uses the homepage endpoint rather than group_show.
        ApiManager.getInstence().getDailyService().homepage(userId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String message = response.body().string();
                    Logger.getLogger().e("------" + message);
                    HomePageBean bean = new Gson().fromJson(message, HomePageBean.class);
                    if (bean.getCode() == 1) {

                        // The display name is chosen in this order: the remark if it is non-empty;
                        // otherwise the job number, joined to the department with "  |  " when a
                        // department is present; otherwise the plain name. For example, with no
                        // remark, job_number "A01" and department "Sales", the name is "A01  |
                        // Sales".
                        if(!TextUtils.isEmpty(bean.getData().getUser().getTo_remark())){
                            UserInfo userInfo = new UserInfo(userId, bean.getData().getUser().getTo_remark(), Uri.parse(Constants.IP2 + bean.getData().getUser().getAvatar()));
                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                        }else if(!TextUtils.isEmpty(bean.getData().getUser().getJob_number())){
                            if(!TextUtils.isEmpty(bean.getData().getUser().getDepartment_text())){
                                UserInfo userInfo = new UserInfo(userId, bean.getData().getUser().getJob_number()+"  |  "+bean.getData().getUser().getDepartment_text(), Uri.parse(Constants.IP2 + bean.getData().getUser().getAvatar()));
                                RongIM.getInstance().refreshUserInfoCache(userInfo);
                            }else{
                                UserInfo userInfo = new UserInfo(userId, bean.getData().getUser().getJob_number(), Uri.parse(Constants.IP2 + bean.getData().getUser().getAvatar()));
                                RongIM.getInstance().refreshUserInfoCache(userInfo);
                            }
                        }else{
                            // The name is used here even if it is empty, because there is no
                            // further fallback.
                            UserInfo userInfo = new UserInfo(userId, bean.getData().getUser().getName(), Uri.parse(Constants.IP2 + bean.getData().getUser().getAvatar()));
                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                        }
                    } else {
                        ToastUtil.makeToast(mContext, bean.getMsg());
                    }
                }catch (Exception e) {
                    // A parse error or a missing user object is only printed, so the SDK keeps
                    // whatever it had cached for this userId.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                // A network or transport failure shows the generic onFailure string and leaves the
                // cache untouched.
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mContext, mContext.getString(R.string.onFailure));
            }
        });
    }
}
