/*
 * Robolectric tests of the upload service. Each job is chosen by the integer "type" extra. Tests
 * check what reaches the stub server's state lists and files map, the local draft tables, and the
 * events posted on the app bus. A Recorder registered before each test and unregistered after
 * keeps every event; event() and qiniu() wait for a matching event and return the first one. run()
 * calls onHandleIntent directly on the test thread, and work it hands off finishes later, so tests
 * wait on events or server state rather than on the call. Drafts are built through the pai, forum
 * and classifyDraft helpers, and images are real PNG files written to a temporary folder.
 */
package com.melvaren.net.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.greendao.ImagePathEntityDao;
import com.greendao.Pai_PublishEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.melvaren.net.MyApplication;
import com.melvaren.net.classify.entity.CommitResultEntity;
import com.melvaren.net.entity.pai.Pai_PublishSuccessEntity;
import com.wangjing.dbhelper.model.AddImgTextEntity;
import com.wangjing.dbhelper.model.ClassifyHiddenDataEntity;
import com.wangjing.dbhelper.model.ClassifyPhotoEntity;
import com.wangjing.dbhelper.model.FieldsInfoEntity;
import com.wangjing.dbhelper.model.ForumQiNiuKeyEntity;
import com.wangjing.dbhelper.model.Forum_PublishEntity;
import com.wangjing.dbhelper.model.ImagePathEntity;
import com.wangjing.dbhelper.model.Pai_PublishEntity;
import com.wangjing.dbhelper.model.PublishVideoEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import com.melvaren.net.entity.common.CommonAttachEntity;
import lib.app.base.config.AppPaths;
import lib.app.core.db.DraftDbUtils;
import lib.app.core.event.group.CreateGroupEvent;
import lib.app.core.event.group.UpdateGroupEvent;
import lib.app.core.event.pai.PaiStateChangedEvent;
import lib.app.core.event.photo.PhotoUploadEvent;
import lib.app.core.event.publish.PublishForumFailedEvent;
import lib.app.core.event.publish.PublishForumSuccessEvent;
import lib.app.core.event.publish.PublishPaiFailedEvent;
import lib.app.core.event.publish.PublishPaiSuccessEvent;
import lib.app.core.event.publish.UploadAvatarEvent;
import lib.app.core.event.publish.UploadAvatarFailedEvent;
import lib.app.core.event.upload.QiNiuUploadEvent;
import lib.base.data.DaoProvider;
import lib.base.util.prefs.SpUtils;
import lib.common.account.UserStore;
import stub.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UpLoadServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private AppServer server;
    private final Recorder recorder = new Recorder();

    /**
     * Collects every delivered event in arrival order. The copy-on-write list lets the test thread
     * stream it while callbacks add to it.
     */
    public static class Recorder {
        final List<Object> events = new CopyOnWriteArrayList<>();

        public void onEvent(Object event) {
            events.add(event);
        }
    }

    @Before
    public void setUp() {
        server = AppServer.start();
        // Published posts are checked against this uid.
        UserDataEntity user = new UserDataEntity();
        user.setUid(1001);
        user.setToken("token-1001");
        UserStore.getInstance().saveUser(user);
        MyApplication.getBus().register(recorder);
    }

    @After
    public void tearDown() {
        MyApplication.getBus().unregister(recorder);
    }

    private Intent intent(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), UpLoadService.class).putExtra("type", type);
    }

    // as Android runs an IntentService: create, then onHandleIntent with the intent
    private UpLoadService run(Intent intent) {
        UpLoadService service = Robolectric.buildService(UpLoadService.class, intent).create().get();
        service.onHandleIntent(intent);
        return service;
    }

    /**
     * Unlike the other test classes' helpers, this fails with "timed out" after 20 seconds instead
     * of returning. It advances looper time 50 ms per round.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T event(Class<T> cls) throws InterruptedException {
        // Earlier events stay in the list, so tests clear it before a second job of the same kind;
        // otherwise the first match would be the old event.
        await(() -> recorder.events.stream().anyMatch(cls::isInstance));
        return (T) recorder.events.stream().filter(cls::isInstance).findFirst().get();
    }

    /**
     * Several outcomes share the QiNiuUploadEvent class, so this matches on its type string as
     * well.
     */
    private QiNiuUploadEvent qiniu(String type) throws InterruptedException {
        await(() -> recorder.events.stream().anyMatch(e -> e instanceof QiNiuUploadEvent && type.equals(((QiNiuUploadEvent) e).getType())));
        return (QiNiuUploadEvent) recorder.events.stream()
                .filter(e -> e instanceof QiNiuUploadEvent && type.equals(((QiNiuUploadEvent) e).getType())).findFirst().get();
    }

    private String png(String name, int w, int h) throws Exception {
        File file = tmp.newFile(name);
        // Writes a blank RGB image of the given size, which later width and height assertions
        // compare against.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    @SuppressWarnings("unchecked")
    private List<JSONObject> state(String name) {
        return (List<JSONObject>) server.state.get(name);
    }

    /**
     * Waits until the named list reaches count, then returns its last entry. Callers pass the size
     * before the job plus one.
     */
    private JSONObject lastPost(String name, int count) throws InterruptedException {
        await(() -> state(name).size() >= count);
        return state(name).get(state(name).size() - 1);
    }

    /**
     * Inserts a draft for uid 1001 in state 1 and links one image row per path to the draft id.
     * video is the id of a video row, or null.
     */
    private long pai(String content, Long video, String... images) {
        Pai_PublishEntity pai = new Pai_PublishEntity();
        pai.setUid(1001);
        pai.setContent(content);
        pai.setVideo(video);
        pai.setState(1);
        long id = DaoProvider.getPaiPublishDao().insert(pai);
        for (String path : images) {
            ImagePathEntity image = new ImagePathEntity();
            image.setPath(path);
            image.setPaiPublish(id);
            DaoProvider.getImagePathDao().insert(image);
        }
        return id;
    }

    @Test
    public void paiWithImagesUploadsThenPublishesAndCleansDraft() throws Exception {
        int posts = state("posts").size();
        // One local 64x48 PNG, plus one remote image whose URL query carries its size.
        long id = pai("春天的花", null, png("a.png", 64, 48), "http://127.0.0.1:18765/img/b.jpg?imageView/width/640/height/480");
        run(intent(3).putExtra("upload_entity_id", id).putExtra("publish_item_sending_index", 2));
        JSONObject post = lastPost("posts", posts + 1);
        assertEquals(1001, post.getIntValue("uid"));
        assertEquals("春天的花", post.getString("content"));
        // The server records an image pai as type 2; the video test expects type 1.
        assertEquals(2, post.getIntValue("type"));
        assertEquals(64, post.getJSONArray("attaches").getJSONObject(0).getIntValue("width"));
        // The remote image is sent with only its file name, and its 640x480 size is read from the
        // URL.
        assertEquals("b.jpg", post.getJSONArray("attaches").getJSONObject(1).getString("url"));
        assertEquals(480, post.getJSONArray("attaches").getJSONObject(1).getIntValue("height"));
        assertEquals(post.getIntValue("id"), event(PublishPaiSuccessEvent.class).getId());
        // Draft cleanup runs after a delay; four seconds of looper time let it run before the
        // tables are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(DaoProvider.getPaiPublishDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Id.eq(id)).unique());
        assertEquals(0, DaoProvider.getImagePathDao().queryBuilder().where(ImagePathEntityDao.Properties.PaiPublish.eq(id)).count());
    }

    @Test
    public void paiVideoIsTranscodedUploadedAndPublished() throws Exception {
        File clip = tmp.newFile("clip.mp4");
        Files.write(clip.toPath(), "not really a movie".getBytes());
        PublishVideoEntity video = new PublishVideoEntity();
        video.setUrl(clip.getPath());
        video.setW(720);
        video.setH(1280);
        long videoId = DaoProvider.getPublishVideoDao().insert(video);
        long id = pai("视频", videoId);
        int posts = state("posts").size();
        List<String> calls = new CopyOnWriteArrayList<>();
        Intent intent = intent(3).putExtra("upload_entity_id", id).putExtra("upload_video_path", clip.getPath()).putExtra("upload_after_comp", true);
        UpLoadService service = Robolectric.buildService(UpLoadService.class, intent).create().get();
        ((UpLoadService.LocalBinder) service.onBind(intent)).getService().setUploadListener(new Listener(calls));
        // The listener is attached through the binder before the job, so compression and upload
        // callbacks are recorded.
        service.onHandleIntent(intent);
        JSONObject post = lastPost("posts", posts + 1);
        assertEquals(1, post.getIntValue("type"));
        assertEquals(720, post.getJSONObject("video").getIntValue("w"));
        String key = post.getJSONObject("video").getString("url");
        assertTrue(key.endsWith(".mp4"));
        // The server's files map holds uploaded bytes by key, and the fake clip arrives unchanged.
        assertEquals("not really a movie", new String((byte[]) ((java.util.Map<?, ?>) server.state.get("files")).get(key)));
        // The success event carries the path of the compressed copy.
        assertTrue(event(PublishPaiSuccessEvent.class).getVideoPath().contains("crop_comp"));
        await(() -> calls.contains("publishSuccess"));
        assertTrue(calls.containsAll(Arrays.asList("compressStart", "compressFinish", "uploadStart", "uploadProgress")));
    }

    @Test
    public void textOnlyPaiIsPublishedWithNoAttaches() throws Exception {
        int posts = state("posts").size();
        run(intent(3).putExtra("upload_entity_id", pai("只有文字", null)));
        JSONObject post = lastPost("posts", posts + 1);
        assertEquals("只有文字", post.getString("content"));
        // A text-only pai still sends an attaches array, which is empty.
        assertTrue(post.getJSONArray("attaches").isEmpty());
    }

    @Test
    public void avatarUploadsReportTheResult() throws Exception {
        // Type 4 uploads the file at MyApplication's init avatar path.
        MyApplication.setInit_avatar_path(png("init.png", 90, 90));
        run(intent(4).putExtra("INIT_AVATAR", 8).putExtra("from_type", "type_regist"));
        UploadAvatarEvent ok = event(UploadAvatarEvent.class);
        assertTrue(ok.isSuccess());
        assertEquals("type_regist", ok.getFromType());
        assertTrue(((java.util.Map<?, ?>) server.state.get("files")).containsKey(ok.getUrl()));
        recorder.events.clear();
        MyApplication.setInit_avatar_path(null);
        run(intent(4).putExtra("INIT_AVATAR", 8));
        // With no init path, the job reports this failure message.
        assertEquals("上传头像失败", event(UploadAvatarFailedEvent.class).getMsg());
        // Type 7 reports an avatar event with success false when there is no file to send.
        run(intent(7)); // no synced avatar file: the upload fails
        assertFalse(event(UploadAvatarEvent.class).isSuccess());
    }

    @Test
    public void selectedImagesAndAudioAreUploaded() throws Exception {
        // Type 5 uploads the images queued in MyApplication's selected list; the test expects
        // event type 12 and the image's width of 30.
        MyApplication.getmSeletedImg().add(png("sel.png", 30, 20));
        run(intent(5));
        PhotoUploadEvent photo = event(PhotoUploadEvent.class);
        assertEquals(12, photo.getType());
        assertEquals(30, photo.getPhotoInfo().getWidth());
        recorder.events.clear();
        File audio = tmp.newFile("rec.amr");
        Files.write(audio.toPath(), new byte[]{1, 2, 3});
        // Type 6 reads the recording path from shared prefs; the test expects event type 15 and an
        // .amr key.
        SpUtils.getInstance().putString("audio_record_path", audio.getPath());
        run(intent(6));
        PhotoUploadEvent sound = event(PhotoUploadEvent.class);
        assertEquals(15, sound.getType());
        assertTrue(sound.getAudioInfo().getUrl().endsWith(".amr"));
    }

    private long forum(String title) {
        Forum_PublishEntity forum = new Forum_PublishEntity();
        forum.setFid(12);
        forum.setForumTitle(title);
        forum.setCid("");
        return DaoProvider.getForumPublishDao().insert(forum);
    }

    private AddImgTextEntity paragraph(String text, String image) {
        AddImgTextEntity paragraph = new AddImgTextEntity();
        paragraph.setAtContent(text);
        ForumQiNiuKeyEntity key = new ForumQiNiuKeyEntity();
        key.setUrl(image);
        paragraph.addImage(key);
        return paragraph;
    }

    @Test
    public void forumPostUploadsImagesThenPublishes() throws Exception {
        long id = forum("周末市集");
        // The at-tag's uid 1002 ends up in at_uid. The content is sent as a JSON string of
        // paragraphs that carries the measured image width of 40.
        MyApplication.getForumPTList().add(paragraph("来逛 [at uid=1002]@mei_er[/at]", png("f.png", 40, 30)));
        int count = state("forum_posts").size();
        run(intent(9).putExtra("postid", id));
        JSONObject post = lastPost("forum_posts", count + 1);
        assertEquals("周末市集", post.getString("title"));
        assertEquals(1002, post.getJSONArray("at_uid").getIntValue(0));
        assertEquals(40, com.alibaba.fastjson.JSON.parseArray(post.getString("content")).getJSONObject(0)
                .getJSONArray("imagePath").getJSONObject(0).getIntValue("width"));
        assertEquals(post.getString("tid"), event(PublishForumSuccessEvent.class).getTid());
        // The forum draft is deleted after success.
        assertNull(DaoProvider.getForumPublishDao().load(id));
    }

    @Test
    public void classifyImageForumImagesAndAttachments() throws Exception {
        // Type 10 uploads one classify image, and option_id comes back as the key's position.
        run(intent(10).putExtra("classify_image", png("c.png", 50, 10)).putExtra("option_id", 3));
        ForumQiNiuKeyEntity key = qiniu("classify_qiniu_image_key").getQiNiuKey();
        assertEquals(3, key.getPosition());
        assertEquals(50, key.getWidth());
        MyApplication.getForumPTList().add(paragraph("", png("r.png", 8, 8)));
        // Type 11 uploads the images in the forum paragraph list.
        run(intent(11));
        assertEquals(8, qiniu("qiniu_image_key").getQiNiuKey().getHeight());
        ArrayList<CommonAttachEntity> attaches = new ArrayList<>();
        for (String name : new String[]{"x.png", "y.png"}) {
            CommonAttachEntity attach = new CommonAttachEntity();
            attach.setUrl(png(name, 12, 12));
            attaches.add(attach);
        }
        // Type 19 uploads the attachment list and reports both entries.
        UpLoadService service = run(intent(19).putExtra("company_params", attaches));
        assertEquals(2, qiniu("classify_qiniu_key").getAttachList().size());
        recorder.events.clear(); // the same service uploads attachments again
        // The second job on the same instance must again report two entries, not four, so
        // attachments are not carried between jobs.
        service.onHandleIntent(intent(19).putExtra("company_params", attaches));
        assertEquals(2, qiniu("classify_qiniu_key").getAttachList().size());
    }

    @Test
    public void groupCoverIsUploadedThenGroupCreatedAndUpdated() throws Exception {
        int count = state("groups").size();
        // Type 16 uploads the cover, then creates the group with the uploaded key as its cover.
        run(intent(16).putExtra("name", "跑团").putExtra("cover", png("g.png", 20, 20)).putExtra("desc", "每周跑步"));
        assertTrue(event(CreateGroupEvent.class).isSuccess());
        JSONObject group = lastPost("groups", count + 1);
        assertTrue(((java.util.Map<?, ?>) server.state.get("files")).containsKey(group.getString("cover")));
        // Type 15 updates the group. The server edits the same record object, so group shows the
        // new name.
        run(intent(15).putExtra("gid", group.getIntValue("gid")).putExtra("name", "夜跑团").putExtra("cover", "http://127.0.0.1:18765/g.png")
                .putExtra("desc", "每晚"));
        assertTrue(event(UpdateGroupEvent.class).isSuccess());
        assertEquals("夜跑团", group.getString("name"));
        recorder.events.clear();
        // An unknown gid gives this message.
        run(intent(15).putExtra("gid", 1).putExtra("name", "无").putExtra("cover", "http://127.0.0.1:18765/g.png").putExtra("desc", "无"));
        assertEquals("群不存在", event(UpdateGroupEvent.class).getMsg());
    }

    /**
     * Builds classify fields for a cid: a text field, an optional image field and a hidden field.
     */
    private void classifyDraft(long cid, String image) {
        FieldsInfoEntity text = new FieldsInfoEntity();
        text.setCid(cid);
        text.setField_id("f1");
        text.setType("text");
        text.setValue("两室一厅");
        DaoProvider.getFieldsInfoDao().insert(text);
        if (image != null) {
            FieldsInfoEntity photos = new FieldsInfoEntity();
            photos.setCid(cid);
            photos.setField_id("f2");
            photos.setType("image");
            ClassifyPhotoEntity photo = new ClassifyPhotoEntity();
            photo.setUrl(image);
            photos.setImages(new ArrayList<>(Arrays.asList(photo)));
            DaoProvider.getFieldsInfoDao().insert(photos);
        }
        ClassifyHiddenDataEntity hidden = new ClassifyHiddenDataEntity();
        hidden.setCid(cid);
        hidden.setField_id("h1");
        hidden.setValue("1");
        DaoProvider.getClassifyHiddenDataDao().insert(hidden);
    }

    /**
     * Lists the compress directory, giving an empty list when it does not exist.
     */
    private static List<String> compressed() {
        String[] names = new File(AppPaths.COMPRESS_DIR).list();
        return names == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names));
    }

    @Test
    public void classifyFieldsAndUploadHelperJobs() throws Exception {
        classifyDraft(88, png("room.png", 16, 9));
        CommitResultEntity commit = new CommitResultEntity();
        commit.setCid(88);
        List<String> compressed = compressed();
        // Type 18 uploads the image fields, with progress reaching 1.0. The field JSON contains
        // the text, the hidden field id and the escaped width of 16.
        run(intent(18).putExtra("field_value", commit));
        assertEquals(1.0, qiniu("upload_image_progress").getProgress(), 0);
        String json = qiniu("classify_qiniu_key").getCommitResult().getFieldJson();
        // The compress directory ends up as it was before the job.
        assertEquals(compressed, compressed());
        assertTrue(json, json.contains("两室一厅") && json.contains("h1") && json.contains("\\\"width\\\":16"));
        recorder.events.clear();
        classifyDraft(89, null);
        CommitResultEntity form = new CommitResultEntity();
        form.setCid(89);
        // Type 20 submits the form with no images. It returns an id, the server stores cid 89, and
        // the draft fields are removed.
        run(intent(20).putExtra("field_value", form));
        assertTrue(qiniu("classify_qiniu_key").getCommitResult().getId() > 0);
        assertEquals(89, lastPost("classify_forms", 1).getLongValue("cid"));
        assertTrue(DraftDbUtils.getFieldsInfo(89).isEmpty());
        recorder.events.clear();
        CommonAttachEntity attach = new CommonAttachEntity();
        attach.setUrl(png("z.png", 5, 5));
        // Type 17 uploads attachments and reports the measured width of 5.
        run(intent(17).putExtra("company_params", new ArrayList<>(Arrays.asList(attach))));
        assertEquals(5, qiniu("classify_qiniu_key").getAttachList().get(0).getWidth());
    }

    @Test
    public void parsesSizesAndNamesFromImageUrls() {
        String url = "http://cdn/p/a1.png?imageView/width/640/height/480";
        // Width and height are read from the width/640/height/480 path segments.
        assertEquals(640, UpLoadService.parseWidth(url));
        assertEquals(480, UpLoadService.parseHeight(url));
        UpLoadService service = new UpLoadService();
        assertEquals("a1.png", service.extractImageName(url));
        assertEquals("c.gif", service.extractImageName("http://cdn/b/c.gif"));
        // png and gif names are returned, while webp and null give an empty string.
        assertEquals("", service.extractImageName("http://cdn/b/c.webp"));
        assertEquals("", service.extractImageName(null));
    }

    @Test
    public void message1101DeletesThePublishedDraftWithItsImagesAndVideo() {
        long videoId = DaoProvider.getPublishVideoDao().insert(new PublishVideoEntity());
        long id = pai("草稿", videoId, "/sdcard/a.png", "/sdcard/b.png");
        UpLoadService service = Robolectric.buildService(UpLoadService.class).create().get();
        // Message 1101, with the draft id as its object, deletes the draft, its image rows and its
        // video row once the looper runs.
        service.handler.sendMessage(Message.obtain(service.handler, 1101, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, DaoProvider.getPaiPublishDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Id.eq(id)).count());
        assertEquals(0, DaoProvider.getImagePathDao().queryBuilder().where(ImagePathEntityDao.Properties.PaiPublish.eq(id)).count());
        assertEquals(0, DaoProvider.getPublishVideoDao().queryBuilder().where(PublishVideoEntityDao.Properties.Id.eq(videoId)).count());
    }

    @Test
    public void rejectedPaiIsMarkedFailedAndReported() throws Exception {
        long id = pai("", null);
        // The server rejects empty content. The failure event carries sending index 4, and the
        // draft is marked STATE_FAILED.
        run(intent(3).putExtra("upload_entity_id", id).putExtra("publish_item_sending_index", 4));
        assertEquals(4, event(PublishPaiFailedEvent.class).getIndex());
        event(PaiStateChangedEvent.class);
        assertEquals(DraftDbUtils.STATE_FAILED, DaoProvider.getPaiPublishDao().load(id).getState());
    }

    @Test
    public void failedUploadsAndRejectedForumPostAreReported() throws Exception {
        MyApplication.getmSeletedImg().add(new File(tmp.getRoot(), "gone.png").getPath());
        run(intent(5));
        // A missing file reports event type 19.
        assertEquals(19, event(PhotoUploadEvent.class).getType());
        long id = forum("");
        MyApplication.getForumPTList().add(paragraph("无标题", png("n.png", 4, 4)));
        // An empty title is rejected, index 1 comes back, and the draft becomes STATE_REJECTED.
        run(intent(9).putExtra("postid", id).putExtra("publish_item_sending_index", 1));
        assertEquals(1, event(PublishForumFailedEvent.class).getIndex());
        assertEquals(DraftDbUtils.STATE_REJECTED, DaoProvider.getForumPublishDao().load(id).getState());
        // an image that cannot be read or compressed fails its upload
        String gone = new File(tmp.getRoot(), "gone.jpg").getPath();
        MyApplication.getForumPTList().clear();
        MyApplication.getForumPTList().add(paragraph("图丢了", gone));
        run(intent(9).putExtra("postid", forum("丢图")));
        // An unreadable image fails with qiniu_image_fail for type 9 and comment_image_fail for
        // type 11. After the events are cleared, type 10 fails with qiniu_image_fail again.
        qiniu("qiniu_image_fail");
        run(intent(11));
        qiniu("comment_image_fail");
        recorder.events.clear();
        run(intent(10).putExtra("classify_image", gone));
        qiniu("qiniu_image_fail");
    }

    @Test
    public void failedPaiImageLeavesNothingForTheNextPai() throws Exception {
        int posts = state("posts").size();
        String web = "http://127.0.0.1:18765/img/b.jpg?imageView/width/640/height/480";
        // The first pai has a missing local image and two remote ones, so it fails.
        UpLoadService service = run(intent(3).putExtra("upload_entity_id", pai("坏图", null,
                new File(tmp.getRoot(), "gone.png").getPath(), web, web)));
        event(PublishPaiFailedEvent.class);
        // The second pai runs on the same instance. Exactly one new post must appear, carrying
        // only its own 10px image.
        service.onHandleIntent(intent(3).putExtra("upload_entity_id", pai("好图", null, png("ok.png", 10, 10))));
        lastPost("posts", posts + 1);
        JSONObject post = state("posts").get(posts); // the next pai goes out once, with its own image
        assertEquals("好图", post.getString("content"));
        assertEquals(10, post.getJSONArray("attaches").getJSONObject(0).getIntValue("width"));
    }

    @Test
    public void onDestroyMarksUnfinishedPaiFailed() throws Exception {
        long sending = pai("发送中", null);
        Pai_PublishEntity done = DaoProvider.getPaiPublishDao().load(pai("已完成", null));
        done.setState(3);
        DaoProvider.getPaiPublishDao().update(done);
        // Destroying an idle service moves the state-1 draft to 4 and leaves the state-3 draft
        // alone.
        Robolectric.buildService(UpLoadService.class).create().destroy();
        assertEquals(4, DaoProvider.getPaiPublishDao().load(sending).getState());
        assertEquals(3, DaoProvider.getPaiPublishDao().load(done.getId()).getState());
        // the pai still uploading when onHandleIntent returns is left to its own callbacks
        long uploading = pai("上传中", null, png("c.png", 8, 8));
        Intent job = intent(3).putExtra("upload_entity_id", uploading);
        ServiceController<UpLoadService> controller = Robolectric.buildService(UpLoadService.class, job).create();
        controller.get().onHandleIntent(job);
        controller.destroy();
        // The uploading draft keeps state 1 through destroy and still reaches success afterwards.
        assertEquals(1, DaoProvider.getPaiPublishDao().load(uploading).getState());
        event(PublishPaiSuccessEvent.class);
    }

    /**
     * Records callback names in call order. Compress progress, upload finish, data return and
     * failure are not recorded.
     */
    static class Listener implements UpLoadService.UploadListener {
        private final List<String> calls;

        Listener(List<String> calls) {
            this.calls = calls;
        }

        public void onVideoCompressStart(long id) {
            calls.add("compressStart");
        }

        public void onVideoUploadStart(long id, double size) {
            calls.add("uploadStart");
        }

        public void onVideoCompressProgress(long id, double progress) {
        }

        public void onVideoUploadProgress(long id, double progress) {
            calls.add("uploadProgress");
        }

        public void onVideoCompressFinish(long id) {
            calls.add("compressFinish");
        }

        public void onVideoUploadFinish(long id) {
        }

        public void onDataReturn(com.melvaren.net.entity.infoflowmodule.base.ModuleDataEntity.DataEntity data) {
        }

        public void onPublishSuccess(Pai_PublishSuccessEntity.DataEntity data) {
            calls.add("publishSuccess");
        }

        public void onPublishFailure() {
        }
    }
}
