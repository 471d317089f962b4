/*
 * Pairs a group id with its info, which is held as an untyped Object that the caller must cast.
 */
package cn.zensaro.biz.httptask.task;

public final class GetGroupInfoListTaskMng {
    public static final class GroupEntity {
        public final long groupId;
        public final Object info;

        public GroupEntity(long groupId, Object info) {
            this.groupId = groupId;
            this.info = info;
        }
    }
}
