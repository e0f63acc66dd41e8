/*
 * Mutable event for upload progress and results. It holds a string type plus an optional key
 * entity, commit result, attachment list and progress value, each set independently through its
 * setter, so a receiver sees null or 0 for any field the sender did not fill.
 */
package lib.app.core.event.upload;

import com.melvaren.net.entity.common.CommonAttachEntity;
import com.melvaren.net.classify.entity.CommitResultEntity;
import com.wangjing.dbhelper.model.ForumQiNiuKeyEntity;

import java.util.List;

public class QiNiuUploadEvent {
    private String type;
    private ForumQiNiuKeyEntity qiNiuKey;
    private CommitResultEntity commitResult;
    private List<CommonAttachEntity> attachList;
    /**
     * A plain double; no range is enforced here.
     */
    private double progress;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ForumQiNiuKeyEntity getQiNiuKey() {
        return qiNiuKey;
    }

    public void setQiNiuKey(ForumQiNiuKeyEntity qiNiuKey) {
        this.qiNiuKey = qiNiuKey;
    }

    public CommitResultEntity getCommitResult() {
        return commitResult;
    }

    public void setCommitResult(CommitResultEntity commitResult) {
        this.commitResult = commitResult;
    }

    public List<CommonAttachEntity> getAttachList() {
        return attachList;
    }

    public void setAttachList(List<CommonAttachEntity> attachList) {
        this.attachList = attachList;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }
}
