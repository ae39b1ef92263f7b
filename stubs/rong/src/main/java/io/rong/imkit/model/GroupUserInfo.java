// Stand-in for the RongCloud SDK (IMKit), written from the app's callers: a member's nickname in a
// group, as refreshGroupUserInfoCache gives it. A user with such an entry counts as a member of the
// group: its messages reach him (conversation list, push) without his opening the group first.
package io.rong.imkit.model;

public class GroupUserInfo {
    private final String groupId;
    private final String userId;
    private final String nickname;

    public GroupUserInfo(String groupId, String userId, String nickname) {
        this.groupId = groupId;
        this.userId = userId;
        this.nickname = nickname;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }
}
