/*
 * Runs a video-on-demand detail screen with the player on top and, below it, a comment list whose
 * header shows the title, an episode strip and a comment entry bar. onCreate and onNewIntent call
 * getNewData, which takes getProgramData (series mode, fetching an episode list) or getItemData (a
 * single item). Both end in setDataToView, which picks cur_bean, copies its fields into the
 * activity, starts the player, builds the episode strip and loads comments. In series mode the
 * playback position goes into the local database (saveDateToDB) when the screen stops or another
 * episode is opened, and getDBBean reads it back when no video_id is given. EventUtil events keyed
 * by sign close the overlay fragments, refresh comments after posting and trigger the save.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.Vod2CommentAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.bean.Vod2DetailBean;
import com.zenbefen.android.factory.fragment.ModVodStyle5InfoFragment;
import com.zenbefen.android.factory.fragment.ModVodStyle5ProgramFragment;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modvodstyel5.R;
import com.zenbefen.android.factory.parse.Vod2JsonParse;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.Vod2Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.VideoViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own player listener, comment-list load callback and pay listener; several of these
 * callbacks are left with empty bodies here.
 */
public class ModVodStyle5Detail1Activity extends BaseSimpleActivity implements VideoViewLayout.VideoLayoutListener, DataLoadListener, VideoViewLayout.VideoPayListener {

    private VideoViewLayout video_layout;
    /**
     * These 4:3 defaults are replaced by cur_bean's ratio in setDataToView before initVideoView
     * hands them to the player.
     */
    private int ratioWidth = 4;//视频宽
    private int ratioHeight = 3;//视频高
    private String logo_url;
    private String pic_url;
    private String title;
    private String video_id;//视频id
    private String column_id;//栏目id
    private String url;//视频地址
    private String content_url;//视频分享地址
    /**
     * Extra share options from cur_bean, passed unchanged to Go2Util.goShareActivity.
     */
    private Map<String, String> share_map;
    private Vod2DetailBean cur_bean;//当前节目详情对象
    /**
     * Written only by saveDateToDB; loadVideoUrl skips a URL equal to this bean's video so the
     * player is not handed the same address again.
     */
    private Vod2DetailBean old_bean;//保存数据库时的对象
    /**
     * Cache of one column's episodes. getNewData drops it when the column id changes, and
     * getProgramData reuses it instead of fetching again.
     */
    private ArrayList<Vod2DetailBean> programList;//节目id栏目的所有节目列表
    private RelativeLayout root_layout;//最外层容器
    private ListViewLayout mListViewLayout;
    /**
     * One LayoutParams object shared by every episode cell; initProgramLayout rewrites its margins
     * before each addView.
     */
    private LinearLayout.LayoutParams programpar;//节目列表参数

    private View mHeaderView;
    private LinearLayout vod2_info_name_layout;
    private TextView vod2_info_name;

    private LinearLayout vod2_info_moreprogram_layout;
    private LinearLayout vod2_info_moreprogram;
    private HorizontalScrollView vod2_info_program_sclayout;
    private LinearLayout vod2_info_program_layout;

    private LinearLayout vod2_info_comment_layout;
    private CircleImageView vod2_info_useravatar;
    private TextView vod2_info_commenttext;
    /**
     * Portrait player height, set to 200dp in initVideoView and reapplied by
     * onConfigurationChanged on return to portrait.
     */
    private int videoHeight;

    /**
     * Event names posted through EventUtil with this screen's sign and handled in
     * onEventMainThread; the two below close the overlay fragments opened from the header.
     */
    public static String saveDateToDB = "com.zenbefen.android.factory.saveDateToDB";

    public static String closeInfoFragment = "com.zenbefen.android.factory.closeInfoFragment";//关闭详情界面
    private BaseFragment infofragment;

    public static String closeProgramFragment = "com.zenbefen.android.factory.closeProgramFragment";//关闭展开界面
    private BaseFragment programfragment;

    private String content_id;
    private String mod_uniqueid;
    private String app_uniqueid;
    private String bundle_id;
    private String module_id;
    /**
     * Start position for the player, parsed from cur_bean's see_duration, which saveDateToDB fills
     * from getCurrentPosition.
     */
    private int lastPoition;

    /**
     * The action bar is hidden and emptied; the title appears in the header and in the player
     * through setProgramName.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("");
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.vod5_play_detail, false);
        // assignViews must run before initView, which adds the comment list into root_layout.
        assignViews();
        initView();
        // Registering for login and bus events comes before the first request, so events raised
        // while data loads are received.
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
        // Runs last because its response callbacks write to the list and header views created by
        // initView.
        getNewData();
    }

    private void assignViews() {
        video_layout = (VideoViewLayout) findViewById(R.id.video_layout);
        root_layout = (RelativeLayout) findViewById(R.id.root_layout);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later intent reads see the new extras; getModuleData runs before
        // getNewData reads "id" and "video_id" from bundle.
        setIntent(intent);
        getModuleData();
        // Clearing cur_bean lets setDataToView choose afresh instead of keeping the previous item.
        cur_bean = null;
        if (mListViewLayout != null && mListViewLayout.getAdapter() != null) {
            // Emptying the adapter removes the old item's comments and lets onLoadMore's empty
            // check show cached comments for the new item.
            mListViewLayout.getAdapter().clearData();
        }
        getNewData();
    }

    /**
     * 0 until the first onStop sets it to -1; onStart then sends a click statistic again when the
     * screen comes back, while the first showing is counted in setDataToView.
     */
    private int videoState = 0;

    @Override
    protected void onStart() {
        super.onStart();
        if (videoState == -1) {
            if (cur_bean != null) {
                CloudStatisticsUtil.sendContent(mContext, getCloudShareBean(), String.valueOf(CloudEvent.click));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // checkIsLogin runs on every resume because the user may return from the login screen
        // opened by the comment bar.
        video_layout.onResume();
        checkIsLogin();
        SystemBarTintUtil.StatusBarDarkMode(mActivity);
    }

    private void getNewData() {
        // Reopening with the same "id" keeps programList, so getProgramData shows the cached
        // episodes without a request; a different id clears it.
        String new_column_id = bundle.getString("id");
        if (!TextUtils.equals(column_id, new_column_id)) {
            programList = null;
        }
        column_id = new_column_id;
        // May be empty; setDataToView then falls back to the episode last saved in the database
        // for this column.
        video_id = bundle.getString("video_id");//视频id
        // With no column id nothing is requested and the list keeps its initial state.
        if (!TextUtils.isEmpty(column_id)) {
            // Static series-mode flag; it also decides which id pair is sent with comments and
            // whether progress is saved.
            if (Vod2Util.is_tvplay) {
                getProgramData();
            } else {
                getItemData();
            }
        }
    }

    private void initView() {
        // The comment list is built in code and fills root_layout; the header created below is
        // attached to it as its list header.
        mListViewLayout = new ListViewLayout(mContext, null);
        mListViewLayout.setListLoadCall(this);
        mListViewLayout.setAdapter(new Vod2CommentAdapter(mContext));
        mListViewLayout.setEmptyText(getString(R.string.vod_no_relative_comment));
        mListViewLayout.setEmptyTextColor("#999999");
        mListViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Pull-up loading starts off; onLoadMore turns it on only when a full page of comments
        // arrives.
        mListViewLayout.getListView().setPullLoadEnable(false);//去掉上拉加载更多
        root_layout.addView(mListViewLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Every episode cell in the strip is 120dp wide and 60dp high.
        programpar = new LinearLayout.LayoutParams(Util.dip2px(120), Util.dip2px(60));
        // The header is inflated and wired only once per activity, so onNewIntent reuses the same
        // views and listeners.
        if (mHeaderView == null) {
            mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.vod5_info_header, null);
            vod2_info_name_layout = (LinearLayout) mHeaderView.findViewById(R.id.vod2_info_name_layout);
            vod2_info_name = (TextView) mHeaderView.findViewById(R.id.vod2_info_name);
            vod2_info_moreprogram_layout = (LinearLayout) mHeaderView.findViewById(R.id.vod2_info_moreprogram_layout);
            vod2_info_moreprogram = (LinearLayout) mHeaderView.findViewById(R.id.vod2_info_moreprogram);
            vod2_info_program_sclayout = (HorizontalScrollView) mHeaderView.findViewById(R.id.vod2_info_program_sclayout);
            vod2_info_program_layout = (LinearLayout) mHeaderView.findViewById(R.id.vod2_info_program_layout);
            vod2_info_useravatar = (CircleImageView) mHeaderView.findViewById(R.id.vod2_info_useravatar);
            vod2_info_comment_layout = (LinearLayout) mHeaderView.findViewById(R.id.vod2_info_comment_layout);
            vod2_info_commenttext = (TextView) mHeaderView.findViewById(R.id.vod2_info_commenttext);

            // Opens the brief as an overlay fragment sliding up over root_layout; nothing happens
            // before cur_bean is loaded.
            vod2_info_name_layout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (cur_bean != null) {
                        infofragment = new ModVodStyle5InfoFragment(sign, cur_bean.getBrief());
                        infofragment.setArguments(bundle);
                        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
                        tran.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_null);
                        // The fragment stays until a closeInfoFragment event arrives;
                        // onEventMainThread then removes it and shows the list again after 300ms.
                        tran.add(root_layout.getId(), infofragment);
                        tran.commitAllowingStateLoss();
                        //在视频下边的列表隐藏视频详情或展开页可以显示出来的时候，遮盖掉，防止滑动
                        Util.setVisibility(mListViewLayout, View.INVISIBLE);
                    }
                }
            });
            // Opens the full episode list as an overlay, built from sign, the current column id
            // and the player view.
            vod2_info_moreprogram.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (cur_bean != null) {
                        programfragment = new ModVodStyle5ProgramFragment(sign, column_id, video_layout);
                        programfragment.setArguments(bundle);
                        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
                        tran.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_null);
                        tran.add(root_layout.getId(), programfragment);
                        tran.commitAllowingStateLoss();
                        //在视频下边的列表隐藏视频详情或展开页可以显示出来的时候，遮盖掉，防止滑动
                        Util.setVisibility(mListViewLayout, View.INVISIBLE);
                    }
                }
            });
            // An empty user token counts as logged out and sends the user to login instead of the
            // comment screen.
            vod2_info_comment_layout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    //没登录去登录
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        Go2Util.goLoginActivity(mContext, sign);
                    } else {
                        comment();//去评论
                    }
                }
            });
        }
        mListViewLayout.setHeaderView(mHeaderView);
    }

    /**
     * Switches the comment bar between its logged-out form (no avatar, centered login prompt) and
     * its logged-in form (31dp avatar, prompt aligned left).
     */
    private void checkIsLogin() {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {//未登录状态
            vod2_info_useravatar.setVisibility(View.GONE);
            vod2_info_commenttext.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            vod2_info_commenttext.setText(getString(R.string.vod_login_say_suggest));
            vod2_info_useravatar.setImageResource(R.drawable.info_user_avatar_right);
        } else {
            vod2_info_useravatar.setVisibility(View.VISIBLE);
            vod2_info_commenttext.setGravity(Gravity.CENTER_VERTICAL);
            vod2_info_commenttext.setText(getString(R.string.vod_i_say_something));
            ImageLoaderUtil.loadingImg(mContext, Variable.SETTING_USER_AVATAR, vod2_info_useravatar, R.drawable.info_user_avatar_right, Util.toDip(31), Util.toDip(31));
        }
    }

    /**
     * 正常点播获取单个节目数据
     */
    private void getItemData() {
        // Plain mode: fetches one item by column id. A JSON error leaves cur_bean as it was, which
        // after onCreate or onNewIntent is null and so shows the failure view.
        String url = ConfigureUtils.getUrl(api_data, "item")
                + "&id=" + column_id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mContext, response)) {
                    mListViewLayout.showFailure();
                } else {
                    try {
                        cur_bean = Vod2JsonParse.getVodDetailBean(new JSONObject(response));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (cur_bean == null) {
                        mListViewLayout.showFailure();
                    } else {
                        // programList is normally null here, so setDataToView goes to getDBBean,
                        // which returns cur_bean unchanged outside series mode.
                        setDataToView();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                mListViewLayout.showFailure();
            }
        });
    }

    /**
     * 电视剧获取单个节目数据
     */
    private void getProgramData() {
        //节目缓存读取
        if (programList != null && programList.size() > 0) {
            //节目缓存设置
            setDataToView();
        } else {
            // Fetches only the first page, at offset 0; count uses integer division, so a
            // DEFAULT_COUNT of 20 would request 5 episodes.
            String url = ConfigureUtils.getUrl(api_data, "tv_playInfo")
                    + "&count=" + Variable.DEFAULT_COUNT / 4 + "&column_id=" + column_id + "&offset=0";

            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (!ValidateHelper.isValidData(mContext, response)) {
                        mListViewLayout.showFailure();
                    } else {
                        programList = Vod2JsonParse.getVodDetailList(response);
                        // An empty list is treated as a failure, so initProgramLayout never sees
                        // zero episodes from this path.
                        if (programList == null || programList.size() == 0) {
                            mListViewLayout.showFailure();
                        } else {
                            // The first episode is the default; setDataToView may replace it with
                            // the one matching video_id.
                            cur_bean = programList.get(0);
                            setDataToView();
                        }
                    }
                }

            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    mListViewLayout.showFailure();
                }
            });
        }
    }

    /**
     * Chooses the bean to show, copies its fields into the activity, then starts the player,
     * episode strip, comment load and click statistic in that order.
     */
    @SuppressLint("NewApi")
    private void setDataToView() {
        // With video_id "12" and an episode whose id is "12", that episode is chosen; with no
        // match, cur_bean keeps its value or, if null, becomes the first episode.
        if (!TextUtils.isEmpty(video_id) && programList != null) {
            for (Vod2DetailBean bean : programList) {
                if (TextUtils.equals(video_id, bean.getId())) {
                    cur_bean = bean;
                    break;
                }
            }
            if (cur_bean == null) {
                cur_bean = programList.get(0);
            }
        } else {
            //video_id为空时，取数据库中记录的上次看到的节目
            cur_bean = getDBBean(cur_bean);
        }


        if (cur_bean == null) {
            mListViewLayout.showFailure();
        } else {
            // video_id is overwritten with the chosen bean's id, so goShare and later reloads use
            // the episode that is actually playing.
            video_id = cur_bean.getId();
            url = cur_bean.getVideo();
            ratioWidth = cur_bean.getRatioWidth();
            ratioHeight = cur_bean.getRatioHeight();
            logo_url = cur_bean.getLogo();
            // Only "vod" items use the bare title; otherwise name and title are joined, so name
            // "Show" and title "Ep 3" give "Show Ep 3".
            title = TextUtils.equals("vod", cur_bean.getTypesign()) ? cur_bean.getTitle() : cur_bean.getName() + " " + cur_bean.getTitle();
            pic_url = cur_bean.getIndexpic();
            content_url = cur_bean.getContent_url();
            share_map = cur_bean.getShareMap();

            content_id = cur_bean.getId();
            mod_uniqueid = cur_bean.getMod_uniqueid();
            app_uniqueid = cur_bean.getApp_uniqueid();
            bundle_id = cur_bean.getBundle_id();
            module_id = cur_bean.getModule_id();
            // Restores the position last saved by saveDateToDB so playback resumes where it
            // stopped.
            lastPoition = ConvertUtils.toInt(cur_bean.getSee_duration());//如果视频之前看到某一集看到过，会显示在数据库中，所有要拿出来，初始化视频几集，视频的时间点

            vod2_info_name.setText(title);

            initVideoView();//视频,视频没有了，重新初始化播放器，再设置地址

            initProgramLayout();

            //评论列表
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(mListViewLayout, true);
                }
            }, 100);

            CloudStatisticsUtil.sendContent(mContext, getCloudShareBean(), String.valueOf(CloudEvent.click));
        }
    }

    @SuppressLint("NewApi")
    private void initProgramLayout() {
        Util.setVisibility(vod2_info_moreprogram_layout, (programList == null || programList.size() == 1) ? View.GONE : View.VISIBLE);

        vod2_info_program_layout.removeAllViews();
        vod2_info_program_sclayout.scrollTo(0, 0);
        // Cells are built only for series content; "vod" items keep an empty strip.
        if (programList != null && !TextUtils.equals("vod", cur_bean.getTypesign())) {
            int j = programList.size();
            for (int i = 0; i < j; i++) {
                final Vod2DetailBean programb = programList.get(i);

                TextView tv = Util.getNewTextView(mContext);
                tv.setMaxLines(2);
                tv.setTextSize(13);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
                // setBackground needs API 16, which is why the method carries the NewApi
                // suppression.
                tv.setBackground(getResources().getDrawable(R.drawable.vod2_program_comment_bg));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTag(programb);
                tv.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        // Posting saveDateToDB first stores the current episode's position before
                        // Vod2Util.goDtail opens the tapped episode.
                        EventUtil.getInstance().post(sign, saveDateToDB, null);//保存到数据库
                        Vod2DetailBean bean = (Vod2DetailBean) v.getTag();
                        Vod2Util.goDtail(mContext, sign, module_data, column_id, bean.getId(), bean.getOutlink(), video_layout);
                    }
                });

                // The cell whose id equals the playing bean's id gets orange text; every other
                // cell gets dark text.
                if (TextUtils.equals(cur_bean.getId(), programb.getId())) {
                    tv.setTextColor(0xffFF6D00);
                } else {
                    tv.setTextColor(0xff1B1B1B);
                }
                // Margins written into programpar by index: 15dp left for index 0, 10dp left and
                // right for the last, 10dp left otherwise; with a single episode the index-0
                // branch applies.
                if (i == 0) {
                    programpar.setMargins(Util.toDip(15), 0, 0, 0);
                } else if (i == j - 1) {
                    programpar.setMargins(Util.toDip(10), 0, Util.toDip(10), 0);
                } else {
                    programpar.setMargins(Util.toDip(10), 0, 0, 0);
                }

                tv.setText(programb.getTitle());
                vod2_info_program_layout.addView(tv, programpar);

            }
        }
    }

    private void initVideoView() {
        // The portrait player height is fixed at 200dp here and restored from this field after
        // rotation.
        videoHeight = Util.toDip(200);

        // Configures the player with module data, the item's aspect ratio and the screen width,
        // then logo, title, this listener, auto-rotation and portrait layout.
        video_layout.setVideoLayoutBaseData(module_data, ratioWidth, ratioHeight, Variable.WIDTH).displayLogo(logo_url).setProgramName(title).setOnVideoLayoutListener(this).showWithActionBar(actionBar).setAutoRoate(true).onOrientationPortrait();

        if (cur_bean != null) {
            // Passes the item's id, title and column to the player's upload data.
            video_layout.setUploadData(false, cur_bean.getId(), cur_bean.getTitle(), cur_bean.getColumn_id(), cur_bean.getColumn_name());
        }
        loadVideoUrl(url);//视频地址

    }

    @Override
    protected void left2Right() {
    }

    @Override
    protected void right2Left() {
    }

    @Override
    public void sendDanmu(DanmuBean content) {
    }

    //播放无地址，加载地址
    @Override
    public void loadVideoUrl(String url) {
        // Does nothing for an empty URL or for the video of the bean last saved to the database;
        // otherwise starts it at lastPoition.
        if (TextUtils.isEmpty(url) || (old_bean != null && TextUtils.equals(url, old_bean.getVideo()))) {
        } else {
            video_layout.setVideoUrl(url, lastPoition);//视频地址, 视频看到几集，数据库 记忆模式看到上次时间点
        }
    }

    @Override
    public void download() {
    }

    /**
     * Only requests landscape; the layout change happens in onConfigurationChanged.
     */
    @Override
    public void fullScreen() {//全屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void next() {
    }

    @Override
    public void newShare(ArrayList<String> pics) {//截图分享
    }

    @Override
    public void share() {
        // "1" is stored as from_full_video in the share bundle.
        goShare("1");
    }

    private void goShare(String full_screen) {
        // The share text embeds the app name and the title inside 《》.
        String content = getString(R.string.vod_i_use) + "@" + Variable.APP_NAME + getString(R.string.vod_client_watch) + "《" + title + "》 ";
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("module", sign);
        String shareUrl;
        // A non-empty default link overrides content_url: the link followed by the dianbo page
        // path and the current video_id.
        if (!TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            shareUrl = Variable.SHARE_Default_Link + "pages/dianbo/index.html?id=" + video_id;
        } else {
            shareUrl = content_url;
        }
        bundle.putString("content_url", shareUrl);
        bundle.putString("pic_url", pic_url);
        if (!TextUtils.isEmpty(full_screen)) {
            bundle.putString("from_full_video", full_screen);
        }
        bundle.putSerializable("CloudStatisticsbean", getCloudShareBean());
        Go2Util.goShareActivity(this, sign, bundle, share_map);
    }

    /**
     * Returns null when no item is loaded; an empty bundle id is reported as "vod".
     */
    public CloudStatisticsShareBean getCloudShareBean() {
        CloudStatisticsShareBean shareBean = null;
        if (cur_bean != null) {
            shareBean = new CloudStatisticsShareBean();
            shareBean.setBundle_id(TextUtils.isEmpty(cur_bean.getBundle_id()) ? "vod" : cur_bean.getBundle_id());
            shareBean.setColumn_id(cur_bean.getColumn_id());
            shareBean.setColumn_name(cur_bean.getColumn_name());
            shareBean.setContent_fromid(cur_bean.getContent_fromid());
            shareBean.setContent_id(cur_bean.getContent_id());
            shareBean.setPublish_time(cur_bean.getPublish_time());
            shareBean.setTitle(cur_bean.getTitle());
            shareBean.setModule_id(cur_bean.getModule_id());
        }
        return shareBean;
    }

    /**
     * Needs content_id from setDataToView; the two ids are chosen by mode the same way as in
     * onLoadMore, so a posted comment targets the list being shown, while cmid is always
     * app_uniqueid.
     */
    @Override
    public void comment() {//评论
        if (!TextUtils.isEmpty(content_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("app_uniqueid", Vod2Util.is_tvplay ? app_uniqueid : bundle_id);
            bundle.putString("mod_uniqueid", Vod2Util.is_tvplay ? mod_uniqueid : module_id);
            bundle.putString("content_id", content_id);
            bundle.putString("cmid", app_uniqueid);
            bundle.putSerializable("CloudStatisticsbean", getCloudShareBean());
            Go2Util.goToComment(mContext, sign, true, bundle);
        }

    }

    @Override
    public void movieOnClick() {
    }

    @Override
    public void goLoginOnClick() {
    }

    @Override
    public void vipOnClick() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE: the list area is hidden and the
        // player height set to Variable.WIDTH; 1 is portrait, which restores videoHeight.
        if (getResources().getConfiguration().orientation == 2) {//横屏
            video_layout.onOrientationLandscape();
            root_layout.setVisibility(View.GONE);
            video_layout.getLayoutParams().height = Variable.WIDTH;
        } else if (getResources().getConfiguration().orientation == 1) {//竖屏
            video_layout.onOrientationPortrait();
            root_layout.setVisibility(View.VISIBLE);
            video_layout.getLayoutParams().height = videoHeight;
        }
    }

    @Override
    protected void onStop() {
        // Saving runs first, so the position is read before video_layout.onStop.
        saveDateToDB();
        super.onStop();
        video_layout.onStop();
        // Marks that the screen has stopped, so the next onStart sends a click statistic.
        videoState = -1;
        if (cur_bean != null) {
            // The viewing statistic reports the position in seconds, e.g. 95000ms is sent as "95".
            CloudStatisticsUtil.sendDuraContent(mContext, "", cur_bean.getId(), cur_bean.getContent_fromid(), cur_bean.getTitle(), cur_bean.getColumn_id(), cur_bean.getColumn_name(), cur_bean.getBundle_id(),
                    String.valueOf(CloudEvent.duration), String.valueOf(video_layout.getCurrentPosition() / 1000L), String.valueOf(CloudContentType.content));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        video_layout.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base teardown, and both registrations made in onCreate
        // are undone.
        video_layout.onDestroy();
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void back() {
        // In landscape, back only returns the screen to portrait; in portrait it leaves the
        // screen.
        if (getResources().getConfiguration().orientation == 2) {//横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed so it goes through back() and its orientation check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads a page of comments: a refresh uses offset 0 and a later page starts at the adapter's
     * size, e.g. 20 shown comments give offset 20.
     */
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        if (adapter == null)
            return;

        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getSize();
        }


        Map<String, String> map = new HashMap<String, String>();
        map.put("content_id", content_id);

        map.put("app_uniqueid", Vod2Util.is_tvplay ? app_uniqueid : bundle_id);
        map.put("mod_uniqueid", Vod2Util.is_tvplay ? mod_uniqueid : module_id);

        map.put("offset", String.valueOf(offset));
        final String requesturl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);

        // On a refresh with nothing shown, cached comments stored under this exact request URL are
        // displayed first while the network request runs.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean bean = Util.find(fdb, DBListBean.class, requesturl);
            if (bean != null) {
                adapter.clearData();
                xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                xListLayout.setRefreshTime(bean.getSave_time());

                ArrayList<?> listItems = JsonUtil.getCommentBeanList(bean.getData());
                adapter.appendData(listItems);
                xListLayout.showData(false);
            }
        }

        // A local-only list stops here and makes no network request.
        if (xListLayout.isLocal())
            return;

        mDataRequestUtil.request(requesturl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                try {
                    // Invalid data on a refresh empties the list and shows its empty state; on
                    // paging the current list is kept.
                    if (!ValidateHelper.isValidData(mActivity, t, false)) {
                        if (isRefresh) {
                            adapter.clearData();
                            mListViewLayout.showData(true);
                        }
                        return;
                    }
                    if (isRefresh) {
                        // Only refresh responses are cached, under the URL read by the cache step
                        // above.
                        Util.save(fdb, DBListBean.class, t, requesturl);
                    }
                    ArrayList<?> listItems = JsonUtil.getCommentBeanList(t);
                    int lsitsize = listItems.size();
                    if (lsitsize == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.setSelection(0);
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(listItems);
                    }
                    // Pull-up loading stays on only when a full page arrives: with DEFAULT_COUNT
                    // 20, 20 items enable it and 7 disable it.
                    xListLayout.setPullLoadEnable((lsitsize >= Variable.DEFAULT_COUNT) ? true : false);
                } finally {
                    // The finally block also runs after the early return for invalid data, so the
                    // list always leaves its loading state.
                    xListLayout.showData(true);
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });

    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, sign, "comment_action_comment") && eventBean.object instanceof String) {
            if (TextUtils.equals((String) eventBean.object, "success")) {
                //提交评论成功要刷新评论列表
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onLoadMore(mListViewLayout, true);
                    }
                }, 200);
            }
        }

        if (EventUtil.isEvent(eventBean, sign, closeInfoFragment)) {
            // An early return here also skips the event checks further down for this call.
            if (infofragment == null) {
                return;
            }

            FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
            tran.setCustomAnimations(R.anim.slide_null, R.anim.slide_out_bottom);
            tran.remove(infofragment);
            tran.commitAllowingStateLoss();

            // The list is shown again 300ms after the removal starts, so it reappears only once
            // the slide-out has begun.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Util.setVisibility(mListViewLayout, View.VISIBLE);
                }
            }, 300);

        }

        if (EventUtil.isEvent(eventBean, sign, closeProgramFragment)) {
            if (programfragment == null) {
                return;
            }

            FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
            tran.setCustomAnimations(R.anim.slide_null, R.anim.slide_out_bottom);
            tran.remove(programfragment);
            tran.commitAllowingStateLoss();

            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Util.setVisibility(mListViewLayout, View.VISIBLE);
                }
            }, 300);

        }

        if (EventUtil.isEvent(eventBean, sign, saveDateToDB)) {
            saveDateToDB();
        }

    }

    /**
     * Series mode only: deletes this column's saved rows, then saves cur_bean with the current
     * position, so this path leaves one row per column.
     */
    private void saveDateToDB() {
        if (cur_bean != null && Vod2Util.is_tvplay) {//只有在电视剧中，判断这个栏目的节目是否点过，保存到数据库
            // Single quotes are doubled inside the SQL literal, e.g. column id a'b becomes 'a''b';
            // a null column id becomes the text "null".
            ArrayList<Vod2DetailBean> dblist = (ArrayList<Vod2DetailBean>) fdb.findAllByWhere(Vod2DetailBean.class, "tv_play_id='" + String.valueOf(column_id).replace("'", "''") + "'");//数据库判断这个栏目下的节目是否保存过
            if (dblist != null && dblist.size() > 0) {
                fdb.deleteByWhere(Vod2DetailBean.class, "tv_play_id='" + String.valueOf(column_id).replace("'", "''") + "'");//它是保存电视剧看过的集数，所以要删除，重新保存
            }
            cur_bean.setSee_duration(video_layout.getCurrentPosition() + "");
            fdb.save(cur_bean);
            // Recording the saved bean lets loadVideoUrl recognize its video address later.
            old_bean = cur_bean;
        }
    }

    /**
     * Returns the first saved row for this column in series mode; otherwise, or with no rows,
     * returns the argument unchanged.
     */
    private Vod2DetailBean getDBBean(Vod2DetailBean bean) {
        if (Vod2Util.is_tvplay) {//只有在电视剧中，取数据库中这个栏目上次看过的节目
            ArrayList<Vod2DetailBean> dblist = (ArrayList<Vod2DetailBean>) fdb.findAllByWhere(Vod2DetailBean.class, "tv_play_id='" + String.valueOf(column_id).replace("'", "''") + "'");//数据库判断这个栏目下的节目是否保存过
            if (dblist != null && dblist.size() > 0) {
                bean = dblist.get(0);
            }
        }
        return bean;
    }

}
