/*
 * Manages local drafts through greenDAO DAOs from DaoProvider: it sets draft states, deletes
 * drafts with their child rows, and looks up image-text sections and classified form data by id.
 * Any type other than 0 is handled as a local circle draft. The class holds no state of its own.
 * Bulk deletes run as queries without detaching entities, so entities already loaded elsewhere
 * keep their in-memory copies.
 */
package lib.app.core.db;

import com.greendao.AddImgTextEntityDao;
import com.greendao.ClassifyHiddenDataEntityDao;
import com.greendao.FieldsInfoEntityDao;
import com.greendao.ImagePathEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.wangjing.dbhelper.model.AddImgTextEntity;
import com.wangjing.dbhelper.model.ClassifyHiddenDataEntity;
import com.wangjing.dbhelper.model.FieldsInfoEntity;
import com.wangjing.dbhelper.model.ForumQiNiuKeyEntity;
import com.wangjing.dbhelper.model.Forum_PublishEntity;
import com.wangjing.dbhelper.model.Pai_PublishEntity;

import java.util.List;

import lib.base.data.DaoProvider;
import lib.base.util.Logger;

/**
 * 草稿箱: type 0 为帖子(Forum_PublishEntity),1 为本地圈(Pai_PublishEntity).
 */
public class DraftDbUtils {
    /**
     * The two state values written by this class; no other state is set here.
     */
    public static final int STATE_FAILED = 4;
    public static final int STATE_REJECTED = 5;

    // 发送失败,留在草稿箱
    public static void updateDraftState(int type, long id) {
        setState(type, id, STATE_FAILED);
    }

    // 被服务器驳回,可编辑后重发
    public static void markDraftRejected(int type, long id) {
        setState(type, id, STATE_REJECTED);
    }

    /**
     * A draft id that no longer exists is skipped with no write and no error.
     */
    private static void setState(int type, long id, int state) {
        if (type == 0) {
            Forum_PublishEntity forum = DaoProvider.getForumPublishDao().load(id);
            if (forum != null) {
                forum.setState(state);
                DaoProvider.getForumPublishDao().update(forum);
            }
        } else {
            Pai_PublishEntity pai = DaoProvider.getPaiPublishDao().load(id);
            if (pai != null) {
                pai.setState(state);
                DaoProvider.getPaiPublishDao().update(pai);
            }
        }
    }

    // 删除草稿及其图片、视频、图文段落
    public static void deleteDraft(int type, long id) {
        if (type == 0) {
            // Sections matched by ForumId are removed first, then the post row by key.
            DaoProvider.getAddImgTextDao().queryBuilder().where(AddImgTextEntityDao.Properties.ForumId.eq(id))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            DaoProvider.getForumPublishDao().deleteByKey(id);
        } else {
            // The draft is loaded first because its video key is needed; if it is already gone,
            // nothing is deleted, image rows included.
            Pai_PublishEntity pai = DaoProvider.getPaiPublishDao().load(id);
            if (pai != null) {
                DaoProvider.getImagePathDao().queryBuilder().where(ImagePathEntityDao.Properties.PaiPublish.eq(id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                if (pai.getVideo() != null) {
                    // getVideo holds the key of the PublishVideo row.
                    DaoProvider.getPublishVideoDao().deleteByKey(pai.getVideo());
                }
                DaoProvider.getPaiPublishDao().delete(pai);
            }
        }
    }

    /**
     * postId must not be null, since it unboxes to long for deleteDraft.
     */
    public static void deleteForumDraft(Long postId) {
        deleteDraft(0, postId);
    }

    public static List<AddImgTextEntity> getImgTextListByCid(long cid) {
        return DaoProvider.getAddImgTextDao().queryBuilder().where(AddImgTextEntityDao.Properties.Cid.eq(cid)).list();
    }

    /**
     * Sorted by Position ascending, unlike the cid lookup, which comes back in query order.
     */
    public static List<AddImgTextEntity> getImgTextListByForumId(Long forumId) {
        return DaoProvider.getAddImgTextDao().queryBuilder().where(AddImgTextEntityDao.Properties.ForumId.eq(forumId))
                .orderAsc(AddImgTextEntityDao.Properties.Position).list();
    }

    public static List<ForumQiNiuKeyEntity> getQiNiuKeysByImgTextId(Long id) {
        // The section must exist: load returns null for an unknown id and the call then throws;
        // the list comes through the entity's relation.
        return DaoProvider.getAddImgTextDao().load(id).getImagePath();
    }

    public static void deleteImgText(Long id) {
        DaoProvider.getAddImgTextDao().deleteByKey(id);
    }

    /**
     * Only logs the ids and changes no rows.
     */
    public static void onForumPublished(String fid, String postId) {
        Logger.info("DraftDbUtils", "forum " + fid + " draft " + postId + " published");
    }

    public static List<FieldsInfoEntity> getFieldsInfo(long cid) {
        return DaoProvider.getFieldsInfoDao().queryBuilder().where(FieldsInfoEntityDao.Properties.Cid.eq(cid)).list();
    }

    public static List<ClassifyHiddenDataEntity> getClassifyHiddenData(long cid) {
        return DaoProvider.getClassifyHiddenDataDao().queryBuilder()
                .where(ClassifyHiddenDataEntityDao.Properties.Cid.eq(cid)).list();
    }

    /**
     * Removes only FieldsInfo rows; hidden data for the same cid is removed by
     * deleteClassifyHiddenData.
     */
    public static void deleteClassifyData(long cid) {
        DaoProvider.getFieldsInfoDao().queryBuilder().where(FieldsInfoEntityDao.Properties.Cid.eq(cid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void deleteClassifyHiddenData(long cid) {
        DaoProvider.getClassifyHiddenDataDao().queryBuilder().where(ClassifyHiddenDataEntityDao.Properties.Cid.eq(cid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    // 发布成功后删除该视频的草稿记录
    public static void removeVideoDraft(String videoPath) {
        // Matches the exact Url string, so the path must equal the one stored with the draft.
        DaoProvider.getPublishVideoDao().queryBuilder().where(PublishVideoEntityDao.Properties.Url.eq(videoPath))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
