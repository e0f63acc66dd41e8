/*
 * Shows one post's detail screen, using either a video fragment or an image fragment. In initData,
 * a non-negative "upload_entity_id" extra builds a local preview from a saved draft in the
 * database. Otherwise the post id, reply id, scenario and title come from a VIEW deep link or from
 * extras, and loadDetail requests the module feed. DetailCallback turns the response into a call
 * to showDetailFragment, or into a failed or tip state on the loading view whose retry and back
 * listeners call back into the activity. The current fragment and its tag live in fields, so
 * onSaveInstanceState can store the fragment and showDetailFragment can restore it after
 * recreation.
 */
package com.melvaren.net.activity.Pai;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.greendao.Pai_PublishEntityDao;
import com.melvaren.net.R;
import com.melvaren.net.base.BaseActivity;
import com.melvaren.net.base.BaseFragment;
import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.base.retrofit.QfCallback;
import com.melvaren.net.entity.common.CommonAttachEntity;
import com.melvaren.net.entity.common.CommonUserEntity;
import com.melvaren.net.entity.infoflowmodule.base.ModuleDataEntity;
import com.melvaren.net.entity.infoflowmodule.base.ModuleItemEntity;
import com.melvaren.net.entity.pai.newpai.PaiNewDetailEntity;
import com.melvaren.net.fragment.pai.PaiDetailImageFragment;
import com.melvaren.net.fragment.pai.PaiDetailVideoFragment;
import com.melvaren.net.wedgit.slideback.SwipePanel;
import com.wangjing.dbhelper.model.ImagePathEntity;
import com.wangjing.dbhelper.model.Pai_PublishEntity;
import com.wangjing.dbhelper.model.PublishVideoEntity;

import lib.base.data.DaoProvider;
import lib.common.account.user.UserDataUtils;
import lib.core.net.ApiClient;
import lib.base.util.Logger;
import app.common.util.StringUtils;
import lib.app.core.api.PaiService;
import lib.app.base.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;

public class PaiDetailActivity extends BaseActivity {

    public static final String POSITION = "position";
    public static final String ID = "id";
    /**
     * initData reads the reply id under Reply_id ("reply_id"), not under this key.
     */
    public static final String REPLY_ID = "replay_id";
    public static final String USER_NAME = "user_name";
    public static final String DEFAULT_USERNAME = "我也说一句...";
    public static final String Reply_id = "reply_id";
    public static final String TO_REPLY_ID = "to_replay_id";
    public static final String SOURCE_FROM_HOT_FRAGMENT = "source_from_hot_fragment";
    public static final String RECOMMEND_VIDEO = "recommend";
    public static final int TRYAGAIN = 0x01;
    public static final int RELAY_ONCLICK = 0x02;
    public static final int REQUEST_CODE_SUPPORT = 0x234;
    /**
     * Read from the "recommend" extra and passed only to the video fragment.
     */
    public boolean recommend;
    /**
     * Parsed from a string. It is 0 when the reply id is absent or empty.
     */
    public int replyId;
    /**
     * When true, back and a full swipe go to the main tab instead of just finishing. A deep link
     * sets it when this activity is the task root; otherwise it comes from the "isGoToMain" extra.
     */
    public boolean goToMain = false;

    public String id;
    public boolean fromHotFragment = false;
    /**
     * Defaults to -1 and is passed only to the image fragment.
     */
    public int position = -1;
    /**
     * -1 means no draft. A value of 0 or more selects the local-draft path and is also passed to
     * either fragment as a boolean.
     */
    public long uploadEntityId;
    /**
     * Key under which the fragment is saved and restored. showDetailFragment sets it to
     * "video_detail" or "image_detail".
     */
    public String fragmentTag;

    public BaseFragment fragment;

    @Override
    public void preInit() {

    }

    @Override
    public void onBackPressed() {
        if (goToMain) {
            goToMainTab();
        } else {
            finish();
        }
    }

    /**
     * Sent with the feed request and to the video fragment. From a link it is null when the
     * parameter is absent; from extras it defaults to "".
     */
    public String scenario = "";
    public String pageTitle = "";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // putFragment only accepts a fragment attached to this manager, so nothing is stored
        // before the fragment has been added.
        if (fragment != null && fragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, fragmentTag, fragment);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_detail);
        // A full swipe routes through onBackPressed so that the goToMain choice still applies.
        setSlideBack(new SwipePanel.OnFullSwipeListener() {
            @Override
            public void onFullSwipe(SwipePanel panel, int side) {
                panel.close(true);
                onBackPressed();
            }
        });
        recommend = getIntent().getBooleanExtra(RECOMMEND_VIDEO, false);
        String action = getIntent().getAction();
        position = getIntent().getIntExtra(POSITION, -1);
        fromHotFragment = getIntent().getBooleanExtra(SOURCE_FROM_HOT_FRAGMENT, false);
        uploadEntityId = getIntent().getLongExtra("upload_entity_id", -1);
        // The draft path returns early and skips both id parsing and the network request.
        if (uploadEntityId >= 0) {
            loadPublishDetail(uploadEntityId, savedInstanceState);
            return;
        }
        try {
            if ("android.intent.action.VIEW".equals(action)) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    id = uri.getQueryParameter("sid");
                    scenario = uri.getQueryParameter("scenario");
                    String replyIdStr = uri.getQueryParameter(Reply_id);
                    if (StringUtils.isEmpty(replyIdStr)) {
                        replyIdStr = "0";
                    }
                    pageTitle = uri.getQueryParameter("pagettitle");
                    // A non-numeric value throws, and the catch clears id, so the empty state is
                    // shown. For example, reply_id=abc gives id "" and then showEmpty.
                    replyId = Integer.parseInt(replyIdStr);
                    // No other activity lies beneath this one in its task, so back leads to the
                    // main tab.
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                }
            } else {
                // With no extras, getExtras() is null and this throws into the catch, which leads
                // to the empty state.
                goToMain = getIntent().getExtras().getBoolean("isGoToMain", false);
                id = getIntent().getExtras().getString(ID, "");
                scenario = getIntent().getExtras().getString("scenario", "");
                // A value that is not a String throws ClassCastException here and is handled by
                // the catch.
                pageTitle = (String) getIntent().getExtras().get("pagettitle");

                String replyIdStr = getIntent().getExtras().getString(Reply_id, "");
                if (StringUtils.isEmpty(replyIdStr)) {
                    replyIdStr = "0";
                }
                replyId = Integer.parseInt(replyIdStr);
            }
        } catch (Exception e) {
            id = "";
            replyId = 0;
            e.printStackTrace();
        }
        // An empty or null id, including a VIEW launch without a data URI, shows the empty state
        // and sends no request.
        if (StringUtils.isEmpty(id)) {
            loadingView.showEmpty();
        } else {
            loadingView.getLoadingRootView().setFitsSystemWindows(false);
            loadDetail(savedInstanceState);
        }
        // A null title from either source becomes "" here.
        if (StringUtils.isEmpty(pageTitle)) {
            pageTitle = "";
        }
    }

    /**
     * queryBuilder.unique() may return null when no row matches; buildDetailEntity tolerates null,
     * and such a draft uses the image layout.
     */
    public final void loadPublishDetail(long uploadEntityId, Bundle savedInstanceState) {
        // Looks up the draft row whose Id equals the extra.
        QueryBuilder<Pai_PublishEntity> queryBuilder = DaoProvider.getPaiPublishDao().queryBuilder();
        queryBuilder.where(Pai_PublishEntityDao.Properties.Id.eq(uploadEntityId));
        Pai_PublishEntity pai_publishEntity = queryBuilder.unique();
        ModuleDataEntity.DataEntity dataEntity = buildDetailEntity(pai_publishEntity);
        // Type 1 selects the video layout, and only a draft with a video entity takes it.
        if (pai_publishEntity != null && pai_publishEntity.getPublishVideoEntity() != null) {
            showDetailFragment(1, savedInstanceState, dataEntity);
        } else {
            showDetailFragment(0, savedInstanceState, dataEntity);
        }
    }

    /**
     * Wraps the draft as a one-item feed of type 125, converted by fastjson. The author is the
     * current user, and the reply, like and liked counts are 0. Attachments come in a fixed order:
     * the video, if any, first, using its cover as url and its video URL as origin_url with its
     * stored width and height; then each image, using its path as both URLs and a size read from
     * the file. Both the video fragment and the image fragment receive this entity.
     */
    public final ModuleDataEntity.DataEntity buildDetailEntity(Pai_PublishEntity pai_publishEntity) {
        ModuleDataEntity.DataEntity dataEntity = new ModuleDataEntity.DataEntity();
        ModuleItemEntity moduleItemEntity = new ModuleItemEntity();
        moduleItemEntity.setType(125);

        PaiNewDetailEntity paiNewDetailEntity = new PaiNewDetailEntity();
        paiNewDetailEntity.setId(0);
        CommonUserEntity commonUserEntity = new CommonUserEntity();
        commonUserEntity.setAvatar(UserDataUtils.getInstance().getAvatar());
        commonUserEntity.setUid(UserDataUtils.getInstance().getUid());
        commonUserEntity.setIs_followed(1);
        commonUserEntity.setGender(UserDataUtils.getInstance().getGender());
        commonUserEntity.setUsername(UserDataUtils.getInstance().getUsername());
        paiNewDetailEntity.setAuthor(commonUserEntity);
        if (pai_publishEntity != null) {
            paiNewDetailEntity.setContent(pai_publishEntity.getAtContent());
        }

        paiNewDetailEntity.setReply_num(0);
        paiNewDetailEntity.setLike_num(0);
        paiNewDetailEntity.setIs_liked(0);
        paiNewDetailEntity.setAddress(paiNewDetailEntity.getAddress());
        List<CommonAttachEntity> commonAttachEntities = new ArrayList<>();
        if (pai_publishEntity != null) {
            PublishVideoEntity publishVideoEntity = pai_publishEntity.getPublishVideoEntity();
            if (publishVideoEntity != null) {
                CommonAttachEntity attachEntity = new CommonAttachEntity();
                attachEntity.setUrl(publishVideoEntity.getCover());
                attachEntity.setOrigin_url(publishVideoEntity.getUrl());
                attachEntity.setWidth(publishVideoEntity.getW());
                attachEntity.setHeight(publishVideoEntity.getH());
                commonAttachEntities.add(attachEntity);
            }
        }
        // Images are appended after the video entry, so a draft with both has the video at index
        // 0.
        if (pai_publishEntity != null && pai_publishEntity.getImagePath() != null) {
            List<ImagePathEntity> imagePaths = pai_publishEntity.getImagePath();
            for (ImagePathEntity imagePathEntity : imagePaths) {
                CommonAttachEntity attachEntity = new CommonAttachEntity();
                attachEntity.setOrigin_url(imagePathEntity.getPath());
                attachEntity.setUrl(imagePathEntity.getPath());
                Pair<Integer, Integer> imageSize = ImageUtils.getImageSize(imagePathEntity.getPath());
                attachEntity.setWidth(imageSize.first);
                attachEntity.setHeight(imageSize.second);
                commonAttachEntities.add(attachEntity);
            }
        }
        paiNewDetailEntity.setAttaches(commonAttachEntities);
        moduleItemEntity.setData(JSON.toJSON(paiNewDetailEntity));
        // The returned feed holds exactly this one item.
        moduleItemEntity.setLine(1);
        List<ModuleItemEntity> feedEntities = new ArrayList<>();
        feedEntities.add(moduleItemEntity);
        dataEntity.setFeed(feedEntities);
        return dataEntity;
    }

    /**
     * Retry after a failed request. It reloads with the bundle the first request was made with.
     */
    public static class RetryOnFailClickListener implements View.OnClickListener {
        public final DetailCallback detailCallback;

        public RetryOnFailClickListener(DetailCallback detailCallback) {
            this.detailCallback = detailCallback;
        }

        @Override
        public void onClick(View v) {
            detailCallback.activity.loadDetail(detailCallback.bundle);
        }
    }

    /**
     * Back button on the failed state. It closes the activity.
     */
    public static class FinishOnFailClickListener implements android.view.View.OnClickListener {

        public final DetailCallback detailCallback;

        public FinishOnFailClickListener(DetailCallback detailCallback) {
            this.detailCallback = detailCallback;
        }

        public void onClick(View v) {
            detailCallback.activity.finish();
        }
    }
    /**
     * Keeps the activity and the original saved-state bundle, so retries and fragment restoration
     * use the same state as the first request.
     */
    public static class DetailCallback extends QfCallback<BaseEntity<ModuleDataEntity.DataEntity>> {
        public final PaiDetailActivity activity;
        public final Bundle bundle;

        public DetailCallback(PaiDetailActivity activity, Bundle bundle) {
            this.activity = activity;
            this.bundle = bundle;
        }

        @Override
        public void onFail(Call<BaseEntity<ModuleDataEntity.DataEntity>> call, Throwable t, int errCode) {
            try {
                // The spinner is dismissed before the failed state is shown. Any exception while
                // updating the view is only printed.
                if (activity.loadingView.isShowing()) {
                    activity.loadingView.dismissLoadingView();
                }
                activity.loadingView.showFailed(errCode);
                activity.loadingView.setOnFailedClickListener(new RetryOnFailClickListener(this));
                activity.loadingView.setOnBackClickListener(new FinishOnFailClickListener(this), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuc(BaseEntity<ModuleDataEntity.DataEntity> bean) {
            // If the data or its ext is null, no fragment is shown and nothing here dismisses the
            // loading view.
            if (bean.getData() != null) {
                ModuleDataEntity.DataEntity.ExtEntity extEntity = bean.getData().getExt();
                if (extEntity != null) {
                    // The server's ext type picks the layout in showDetailFragment: 1 gives video,
                    // any other value gives image.
                    int type = extEntity.getType();
                    activity.showDetailFragment(type, bundle, bean.getData());
                }
            }
        }

        @Override
        public void onAfter() {

        }

        @Override
        public void onOtherRet(BaseEntity<ModuleDataEntity.DataEntity> bean, int ret) {
            // Codes 1202 to 1205 show the server's text as a tip with no retry listener. Any other
            // code shows the failed state with a retry that reloads.
            if (bean.getRet() == 1202 || bean.getRet() == 1203 || bean.getRet() == 1204 || bean.getRet() == 1205) {
                if (activity.loadingView.isShowing()) {
                    activity.loadingView.dismissLoadingView();
                }
                activity.loadingView.showTip(false, bean.getText());
            } else {
                if (activity.loadingView.isShowing()) {
                    activity.loadingView.dismissLoadingView();
                }
                activity.loadingView.showFailed(bean.getRet());
                activity.loadingView.setOnFailedClickListener(new RetryOnOtherRetClickListener(this));
            }
            // In both branches the back button closes the activity.
            activity.loadingView.setOnBackClickListener(new FinishOnOtherRetClickListener(this), 0);
        }
    }

    /**
     * Each call sends a new request with the current id, replyId and scenario, and the two middle
     * arguments fixed at 0. Retries from DetailCallback come back through here.
     */
    public final void loadDetail(Bundle bundle) {
        loadingView.setShowBackground(false);
        loadingView.showLoading();
        ApiClient.create(PaiService.class).getModuleFeed(id, replyId, 0, 0, scenario)
                .enqueue(new DetailCallback(this, bundle));
    }

    /**
     * Type 1 builds or restores the video fragment and applies the video window mode. Any other
     * type does the same with the image fragment and image mode. The fragment is then placed in
     * fl_content. The loading view closes immediately on restore, and otherwise when the fragment
     * reports it has finished loading.
     */
    public final void showDetailFragment(int type, Bundle savedInstanceState, ModuleDataEntity.DataEntity bean) {
        if (type == 1) {
            fragmentTag = "video_detail";
            core.display.window.WindowModeHelper.applyVideoMode(this);
            // After recreation the saved fragment is restored. If nothing was saved under this
            // tag, a new one is built.
            if (savedInstanceState != null) {
                // Looks up the fragment saved under this tag by onSaveInstanceState. If the field
                // already holds a fragment from an earlier call, the null check below keeps it
                // instead of building a new one.
                fragment = (PaiDetailVideoFragment) getSupportFragmentManager().getFragment(savedInstanceState, fragmentTag);
            }
            if (fragment == null) {
                // The service intent and the target rectangle come from launch extras, and each
                // coordinate defaults to 0.
                Intent serviceIntent = getIntent().getParcelableExtra("serviceIntent");
                int x = getIntent().getIntExtra("target_x", 0);
                int y = getIntent().getIntExtra("target_y", 0);
                int width = getIntent().getIntExtra("target_width", 0);
                int height = getIntent().getIntExtra("target_height", 0);
                fragment = PaiDetailVideoFragment.newInstance(bean, scenario, replyId, recommend,
                        uploadEntityId >= 0, serviceIntent, x, y, width, height);
            }
            PaiDetailVideoFragment paiDetailVideoFragment = (PaiDetailVideoFragment) fragment;
            if (paiDetailVideoFragment != null) {
                paiDetailVideoFragment.setOnSpaceChangeListener(new PaiDetailVideoFragment.OnSpaceChangeListener() {
                    @Override
                    public void onSpaceChange(int space) {

                    }
                });
            }
        } else {
            fragmentTag = "image_detail";
            core.display.window.WindowModeHelper.applyImageMode(this);
            if (savedInstanceState != null) {
                fragment = (PaiDetailImageFragment) getSupportFragmentManager().getFragment(savedInstanceState, fragmentTag);
            }
            if (fragment == null) {
                Intent serviceIntent = getIntent().getParcelableExtra("serviceIntent");
                fragment = PaiDetailImageFragment.newInstance(bean, id, replyId, position, fromHotFragment,
                        uploadEntityId >= 0, pageTitle, serviceIntent);
            }
        }
        // A restored fragment already has its content, so the spinner is removed at once.
        if (savedInstanceState != null && loadingView != null) {
            loadingView.dismissLoadingView();
        }
        // Allowing state loss keeps a response that arrives after the state has been saved from
        // throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitAllowingStateLoss();
        // Registered after the commit. The loading view stays up until the fragment calls back.
        fragment.setOnLoadFinishListener(new core.app.base.ui.page.listener.OnLoadFinishListener() {
            @Override
            public void onLoadFinish() {
                Logger.log("Fragment加载结束");
                if (loadingView != null) {
                    loadingView.dismissLoadingView();
                }
            }
        });
    }

    /**
     * Back button on a non-success ret code. It closes the activity.
     */
    public static class FinishOnOtherRetClickListener implements android.view.View.OnClickListener {

        public final DetailCallback detailCallback;

        public FinishOnOtherRetClickListener(DetailCallback detailCallback) {
            this.detailCallback = detailCallback;
        }

        public void onClick(View v) {
            detailCallback.activity.finish();
        }
    }

    /**
     * Retry for a non-success ret code outside 1202 to 1205. It reloads with the original bundle.
     */
    public static class RetryOnOtherRetClickListener implements android.view.View.OnClickListener {
        public final DetailCallback detailCallback;

        public RetryOnOtherRetClickListener(DetailCallback detailCallback) {
            this.detailCallback = detailCallback;
        }

        public void onClick(View v) {
            detailCallback.activity.loadDetail(detailCallback.bundle);
        }
    }
}
