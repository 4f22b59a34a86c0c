/*
 * Shows the issues of one magazine in a cover-flow gallery and lets the user download an issue's
 * articles, article details and images into the local database for offline reading, or delete and
 * re-download them. Startup, paging, selection and delete/reload requests all go through the
 * handler as numbered messages, so each runs on the main thread. Selecting an issue sets the
 * shared issueId and cover_url fields, which the button listeners read. The button's state comes
 * from the issue row's isDownload flag in the database. DownloadTask does the network and database
 * work off the main thread and reports through the progress bar; when it fails, it removes the
 * rows it tagged with markId.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ReaderMagazineStyle1Adapder;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ReadArticleDetailBean;
import com.zenbefen.android.factory.bean.ReadArticleImageBean;
import com.zenbefen.android.factory.bean.ReadArticleListBean;
import com.zenbefen.android.factory.bean.ReadMagazineBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modreaderstyle1.R;
import com.zenbefen.android.factory.ui.views.MyProgressBar;
import com.zenbefen.android.factory.ui.views.gallery.FancyCoverFlow;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.security.EncodeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModReaderStyle1MagazineActivity extends BaseSimpleActivity {

    private FancyCoverFlow mFlow;
    private TextView mButton;
    private MyProgressBar mProgressBar;
    private ImageView mReloadBtn;
    private ImageView mDeleteBtn;

    private String id_2;
    private String name;
    private String url;
    private String issueId;
    private String cover_url;
    private ArrayList<ReadMagazineBean> items;
    private ReaderMagazineStyle1Adapder adapter;
    private Future<String> future;
    /**
     * Cover-flow sizing values computed in getViews and used for the button and progress bar
     * widths.
     */
    private int height;
    private int width;

    private static final int STATE_READ = 0;
    private static final int STATE_DOWNLOAD = 1;
    private static final int STATE_CANCEL = 2;
    /**
     * Decides what the main button does: STATE_READ opens the article list, STATE_DOWNLOAD starts
     * a DownloadTask; set by checkButtonState and by handler messages 4 and 5.
     */
    private int state;

    /**
     * Running percentage for DownloadTask; it is static, so every instance of this activity shares
     * it, and onPostExecute resets it to 0 after each task.
     */
    private static int progress = 0;
    /**
     * Issue id of the most recent download, written on the background thread; setData shows the
     * progress bar only for the selected issue that matches it, and onPostExecute flags or rolls
     * back rows by it.
     */
    private String markId;

    /**
     * Scratch fields written by DownloadTask's background thread: the raw article-list response,
     * its parsed array and the current element.
     */
    private String data;
    private JSONArray array;
    private JSONObject obj;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // StrictMode exists from API 9, hence the check; the thread policy only logs, but the VM
        // policy ends the process on a leaked SQLite object.
        if (Build.VERSION.SDK_INT > 8) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads().detectDiskWrites().detectNetwork()
                    .penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
                    .build());
        }
        super.onCreate(savedInstanceState);
        // bundle, actionBar, mRequestLayout and the other unprefixed helpers used below are
        // inherited members.
        id_2 = bundle.getString("id");// 栏目ID
        name = bundle.getString("title");// 栏目名称
        setContentView(R.layout.read_magazine);
        actionBar.setTitle(name);
        getViews();
        setListeners();
        // The first load runs 300 ms later as message 0, which shows cached issues and then
        // refreshes from the network.
        handler.sendEmptyMessageDelayed(0, 300);
    }

    @SuppressLint("CutPasteId")
    private void getViews() {
        // Worked example: a 1920 px screen height gives height 1017 and width (int)(1017 * 0.7) =
        // 711.
        height = (int) (Variable.HEIGHT * 0.53);
        width = (int) (height * 0.7);
        initBaseViews();
        mFlow = (FancyCoverFlow) findViewById(R.id.read_gallery);
        mButton = (TextView) findViewById(R.id.read_btn);
        mProgressBar = (MyProgressBar) findViewById(R.id.read_progress);
        mReloadBtn = (ImageView) findViewById(R.id.read_reload_btn);
        mDeleteBtn = (ImageView) findViewById(R.id.read_delete_btn);
        // The loading and failure overlays cover the whole screen until data arrives.
        mRequestLayout.setLayoutParams(new LinearLayout.LayoutParams(
                Variable.WIDTH, Variable.HEIGHT));
        mLoadingFailureLayout.setLayoutParams(new LinearLayout.LayoutParams(
                Variable.WIDTH, Variable.HEIGHT));
        // The button is the cover width less 10 dp and 22% of the cover width tall, e.g. width 711
        // gives a height of 156 px; the progress bar below uses the same width and is 6 dp tall.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                width - Util.dip2px(10), (int) (width * 0.22));
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        params2.topMargin = Util.dip2px(15);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                width - Util.dip2px(10), Util.dip2px(6));
        params3.gravity = Gravity.CENTER_HORIZONTAL;
        params3.topMargin = Util.dip2px(15);
        mButton.setLayoutParams(params2);
        // Initial colour only; changeButtonByState sets the background again whenever the state
        // changes.
        mButton.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff"));
        mProgressBar.setLayoutParams(params3);
    }

    private void setListeners() {
        // Every selection is sent to the handler as message 2 with the position, and setData
        // updates the current issue there; items is not null here because the adapter is only
        // attached after items is parsed.
        mFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                Message msg = new Message();
                msg.arg1 = position;
                msg.what = 2;
                handler.sendMessage(msg);
                // Reaching the last cover asks for the next page; getMoreData uses the adapter's
                // count as the offset, so each request continues after what is loaded.
                if (position == items.size() - 1) { //下滑到最后一个，请求更多
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mButton.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // In read mode the issue's article list opens with issue_id as its parameter, so
                // its contents come from rows an earlier download saved.
                if (state == STATE_READ) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("issue_id", issueId);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModReaderStyle1ArticleList", map), "", "", null);
                } else if (state == STATE_DOWNLOAD) {
                    if (!Util.isConnected()) {
                        showToast(R.string.no_connection, 100);
                    } else {
                        // Starts the article download and, in parallel on a pooled thread, caches
                        // the cover image and stores its local path on the issue's row.
                        new DownloadTask().execute(issueId);
                        // Copied into finals because scrolling reassigns cover_url and issueId
                        // while the thread may still be running.
                        final String coverUrl = cover_url;
                        final String coverIssueId = issueId;
                        // Only the latest future is kept, so onDestroy releases just that one.
                        future = ThreadPoolUtil.executeCachedThread(new Runnable() {
                            @Override
                            public void run() {
                                ReadMagazineBean bean = new ReadMagazineBean();
                                bean.setPicPath(saveImage(coverUrl, (int) (Variable.WIDTH * 0.39), (int) (Variable.HEIGHT * 0.29)));
                                if (fdb != null) {
                                    fdb.update(bean, "dataId=" + sqlLiteral(coverIssueId));
                                }
                            }
                        });
                    }
                }
            }
        });
        mReloadBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (!Util.isConnected()) {
                    showToast(R.string.no_connection, 100);
                } else {
                    // Message 5 deletes the issue's stored rows and downloads them again; the id
                    // travels in msg.obj.
                    Message msg = new Message();
                    msg.what = 5;
                    msg.obj = issueId;
                    handler.sendMessage(msg);
                }
            }
        });
        mDeleteBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Message 4 deletes the issue's stored rows and returns the button to download
                // mode.
                Message msg = new Message();
                msg.what = 4;
                msg.obj = issueId;
                handler.sendMessage(msg);
            }
        });
        // Tapping the failure screen shows the loading overlay again and repeats the startup load.
        mLoadingFailureLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Blocking download of img_url into the storage directory, named by the MD5 of the URL;
     * returns the absolute path, or "" when there is neither an earlier non-empty file nor a
     * successful download. Exceptions are printed, and the path found so far is returned. Callers
     * here run it on background threads or inside handler message 3.
     */
    private String saveImage(String img_url, int width, int height) {
        String path = "";
        HttpURLConnection conn = null;
        FileOutputStream fos = null;
        try {
            File dir = new File(StorageUtils.getPath(mContext));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Hashing the URL maps the same image to the same file, so a repeat download
            // overwrites it instead of adding a copy.
            File photo = new File(dir, EncodeUtils.md5(img_url));
            if (!photo.exists()) {
                // A fresh file starts empty; if the request then fails, path stays "" because only
                // a non-empty earlier file sets it above.
                photo.createNewFile();
            } else {
                if (photo.length() > 0) {
                    path = photo.getAbsolutePath();
                }
            }
            // The stream is opened only after an HTTP 200, so a failed request leaves any existing
            // file as it was.
            URL url = new URL(img_url);
            conn = (HttpURLConnection) url.openConnection();
            // Connect timeout of 60 s; the response code call below blocks until the server
            // answers.
            conn.setConnectTimeout(60000);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                // Opening the stream truncates any earlier copy before the new bytes are written.
                fos = new FileOutputStream(photo);
                byte[] buffer = new byte[2048];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                // The path is set only after the whole body has been copied.
                path = photo.getAbsolutePath();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on exception alike, so the connection and file are released
            // either way.
            if (conn != null) {
                conn.disconnect();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    /**
     * Applies state to the button text, colour and side buttons. Read mode uses the module's
     * button colour, falling back to the app colour scheme and then to white; the scheme colour is
     * turned into a string to serve as that fallback. It hides the progress bar and shows reload
     * and delete. Download mode uses a drawable and hides reload and delete with INVISIBLE, which
     * keeps their layout space, and leaves the progress bar as setData set it. STATE_CANCEL
     * changes nothing.
     */
    private void changeButtonByState() {
        switch (state) {
            case STATE_READ:
                mButton.setText("点击阅读");
                mButton.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff") + ""));
                mProgressBar.setVisibility(View.GONE);
                mReloadBtn.setVisibility(View.VISIBLE);
                mDeleteBtn.setVisibility(View.VISIBLE);
                break;
            case STATE_DOWNLOAD:
                mButton.setText("点击下载");
                mButton.setBackgroundResource(R.drawable.reader_book_download_btn);
                mReloadBtn.setVisibility(View.INVISIBLE);
                mDeleteBtn.setVisibility(View.INVISIBLE);
                break;
            case STATE_CANCEL:
                break;
        }
    }

    /**
     * 判断按钮的状态
     */
    private void checkButtonState() {
        // Reads the flag from the database rather than from items, because items always carries
        // "0"; parseJsonData saves a row for each new issue id, so the selected issue has a row
        // here.
        List<ReadMagazineBean> list = fdb.findAllByWhere(ReadMagazineBean.class, "dataId=" + sqlLiteral(issueId));
        if (list.get(0).getIsDownload().equals("0")) {
            state = STATE_DOWNLOAD;
            changeButtonByState();
        } else {
            state = STATE_READ;
            changeButtonByState();
        }
    }

    /**
     * Requests the issue list even when offline, where the request is expected to fail into the
     * error path after the toast. On success it caches the raw response, replaces items with the
     * first page and selects the first cover. On error the failure screen appears only when
     * nothing is loaded, so a list shown from the cache stays visible.
     */
    private void getData() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
        }
        url = ConfigureUtils.getUrl(api_data, "issue") + "&maga_id=" + id_2;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                mRequestLayout.setVisibility(View.GONE);
                // The response is stored under the request URL, the same string getDataFromDB
                // looks up.
                Util.save(fdb, DBListBean.class, t, url);
                try {
                    // Assigned inside the try, so a parse failure leaves the previous items in
                    // place.
                    items = parseJsonData(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (items != null && items.size() > 0) {
                    mLoadingFailureLayout.setVisibility(View.GONE);
                    adapter = new ReaderMagazineStyle1Adapder(mContext, items);
                    mFlow.setAdapter(adapter);
                    mFlow.setSelection(0);
                    // The button and gallery become visible only on this success path, not when
                    // the list comes from the cache.
                    mButton.setVisibility(View.VISIBLE);
                    mFlow.setVisibility(View.VISIBLE);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                mRequestLayout.setVisibility(View.GONE);
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                if (items == null || items.size() <= 0) {
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows the cached copy of the first page at once, if one exists, then always calls getData to
     * refresh it from the network.
     */
    private void getDataFromDB() {
        url = ConfigureUtils.getUrl(api_data, "issue") + "&maga_id=" + id_2;
        DBListBean readStyle1MagazineListBean = Util.find(fdb, DBListBean.class, url);
        if (readStyle1MagazineListBean != null) {
            mRequestLayout.setVisibility(View.GONE);
            try {
                items = parseJsonData(readStyle1MagazineListBean.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (items != null && items.size() > 0) {
                mLoadingFailureLayout.setVisibility(View.GONE);
                adapter = new ReaderMagazineStyle1Adapder(mContext, items);
                mFlow.setAdapter(adapter);
                mFlow.setSelection(0);
            }
        }
        getData();
    }

    /**
     * Fetches the next page using the loaded count as the offset, e.g. 10 covers give
     * "&offset=10", and appends the result; paged results are not written to the cache. adapter is
     * set before this can run, since it is only reached from a gallery selection.
     */
    private void getMoreData() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
        } else {
            url = ConfigureUtils.getUrl(api_data, "issue") + "&maga_id=" + id_2 + "&offset=" + adapter.getCount();
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String t) {
                    ArrayList<ReadMagazineBean> more = null;
                    try {
                        more = parseJsonData(t);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (more != null && more.size() > 0) {
                        items.addAll(more);
                        adapter.notifyDataSetChanged();
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    if (Util.isConnected()) {
                        showToast(R.string.error_connection, 100);
                    }
                }
            });
        }
    }

    /**
     * Makes the issue at the gallery position the current one for the button listeners. The
     * progress bar shows only if this issue is the one being downloaded, and a null markId counts
     * as no match. The title then shows the issue name.
     */
    private void setData(int index) {
        if (items != null && items.size() > 0) {
            ReadMagazineBean bean = items.get(index);
            issueId = bean.getDataId();
            cover_url = bean.getIndexPic();
            if (!issueId.equals(markId)) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            checkButtonState();
            actionBar.setTitle(bean.getName());
        }
    }

    /**
     * Turns a JSON array of issues into beans; a response that is not a JSON array throws to the
     * caller. The cover URL is host, dir, file_path and file_name joined as they are. Each bean is
     * inserted only if no row has its id, so a stored row keeps its isDownload flag even though
     * the returned bean always says "0".
     */
    private ArrayList<ReadMagazineBean> parseJsonData(String data)
            throws Exception {
        ArrayList<ReadMagazineBean> list = new ArrayList<ReadMagazineBean>();
        JSONArray array = new JSONArray(data);
        int len = array.length();
        for (int i = 0; i < len; i++) {
            JSONObject obj = array.getJSONObject(i);
            ReadMagazineBean bean = new ReadMagazineBean();
            bean.setDataId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setIssue(JsonUtil.parseJsonBykey(obj, "issue"));
            bean.setYear(JsonUtil.parseJsonBykey(obj, "year"));
            bean.setPubDate(JsonUtil.parseJsonBykey(obj, "pub_date"));
            String imgUrl = JsonUtil.parseJsonBykey(obj, "host") + JsonUtil.parseJsonBykey(obj, "dir") + JsonUtil.parseJsonBykey(obj, "file_path") + JsonUtil.parseJsonBykey(obj, "file_name");
            bean.setIndexPic(imgUrl);
            bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
            bean.setTotalIssue(JsonUtil.parseJsonBykey(obj, "total_issue"));
            bean.setIsDownload("0");
            list.add(bean);

            List<ReadMagazineBean> beans = fdb.findAllByWhere(ReadMagazineBean.class, "dataId=" + sqlLiteral(JsonUtil.parseJsonBykey(obj, "id")));
            if (beans.size() == 0) {
                fdb.save(bean);
            }
        }
        return list;
    }

    /**
     * Quotes a value for the where strings: embedded single quotes are doubled, so O'Neil becomes
     * 'O''Neil'; null becomes 'null' through String.valueOf.
     */
    private static String sqlLiteral(Object value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    @Override
    protected void left2Right() {

    }

    /**
     * Downloads one issue, given its id as the only parameter. It fetches the article list, and
     * for each article saves the list row with its thumbnail, the detail row and each material
     * image. Every row is inserted only if its id is not already stored, and progress is published
     * as a percentage.
     */
    private class DownloadTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean success;
            try {
                // Stored in the shared field so setData and onPostExecute know which issue is
                // being downloaded.
                markId = params[0];

                data = load("article_list", "issue_id", params[0]);
                // An empty article list counts as failure, which deletes the issue's rows in
                // onPostExecute.
                if (Util.isEmpty(data)) {
                    success = false;
                } else {
                    array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++) {
                        obj = array.getJSONObject(i);

                        // The thumbnail is downloaded only when the list row is new.
                        List<ReadArticleListBean> article_list = fdb.findAllByWhere(ReadArticleListBean.class, "dataId=" + sqlLiteral(JsonUtil.parseJsonBykey(obj, "id")));
                        if (article_list.size() == 0) {
                            ReadArticleListBean bean = new ReadArticleListBean();
                            bean.setDataId(JsonUtil.parseJsonBykey(obj, "id"));
                            bean.setIssueId(JsonUtil.parseJsonBykey(obj, "issue_id"));
                            bean.setOrderId(JsonUtil.parseJsonBykey(obj, "order_id"));
                            bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                            bean.setSortName(JsonUtil.parseJsonBykey(obj, "sort_name"));
                            // The article image keys are filepath and filename, without the
                            // underscore the issue list uses.
                            String img_url = JsonUtil.parseJsonBykey(obj.getJSONObject("img_info"), "host") + JsonUtil.parseJsonBykey(obj.getJSONObject("img_info"), "dir") + JsonUtil.parseJsonBykey(obj.getJSONObject("img_info"), "filepath") + JsonUtil.parseJsonBykey(obj.getJSONObject("img_info"), "filename");
                            bean.setIndexPic(img_url);
                            bean.setPicPath(saveImage(img_url, 160, 100));
                            fdb.save(bean);
                        }

                        // The detail is requested for every article, even one already stored,
                        // because its material and content_pics arrays drive the image step below.
                        String detail = load("article_detail", "id", JsonUtil.parseJsonBykey(obj, "id"));
                        JSONObject json = new JSONArray(detail).getJSONObject(0);
                        if (fdb.findAllByWhere(ReadArticleDetailBean.class, "dataId=" + sqlLiteral(JsonUtil.parseJsonBykey(json, "id"))).size() == 0) {
                            ReadArticleDetailBean details = new ReadArticleDetailBean();
                            details.setDataId(JsonUtil.parseJsonBykey(json, "id"));
                            details.setIssueId(JsonUtil.parseJsonBykey(json, "issue_id"));
                            details.setTitle(JsonUtil.parseJsonBykey(json, "title"));
                            details.setBrief(JsonUtil.parseJsonBykey(json, "brief"));
                            details.setContent(JsonUtil.parseJsonBykey(json, "content"));
                            details.setPreId(JsonUtil.parseJsonBykey(json, "pre_id"));
                            details.setNextId(JsonUtil.parseJsonBykey(json, "next_id"));
                            details.setSortName(JsonUtil.parseJsonBykey(json, "sort_name"));
                            fdb.save(details);
                        }

                        // org.json throws if either key is missing or not an array, which fails
                        // the whole task and triggers the rollback.
                        JSONArray arr = json.getJSONArray("material");
                        JSONArray magazineArr = json.getJSONArray("content_pics");
                        if (arr != null && arr.length() > 0) {
                            for (int j = 0; j < arr.length(); j++) {
                                JSONObject jsonObj = arr.getJSONObject(j);
                                if (fdb.findAllByWhere(ReadArticleImageBean.class, "dataId=" + sqlLiteral(JsonUtil.parseJsonBykey(jsonObj, "id"))).size() == 0) {
                                    ReadArticleImageBean img = new ReadArticleImageBean();
                                    img.setDataId(JsonUtil.parseJsonBykey(jsonObj, "id"));
                                    img.setAid(JsonUtil.parseJsonBykey(jsonObj, "cid"));
                                    img.setIssueId(params[0]);
                                    if (magazineArr != null && magazineArr.length() > 0) {
                                        JSONObject magazineObj;
                                        // The j-th material uses the j-th content picture, or the
                                        // first one when there are fewer pictures: with 3
                                        // materials and 2 pictures, j = 2 uses picture 0.
                                        if (magazineArr.length() > j) {
                                            magazineObj = magazineArr.getJSONObject(j);
                                        } else {
                                            magazineObj = magazineArr.getJSONObject(0);
                                        }
                                        String imgUrl = JsonUtil.parseJsonBykey(magazineObj.getJSONObject("pic"), "host") + JsonUtil.parseJsonBykey(magazineObj.getJSONObject("pic"), "dir") + JsonUtil.parseJsonBykey(magazineObj.getJSONObject("pic"), "filepath") + JsonUtil.parseJsonBykey(magazineObj.getJSONObject("pic"), "filename");
                                        img.setIndexPic(imgUrl);
                                        img.setImgPath(saveImage(imgUrl, Variable.WIDTH, Variable.WIDTH * 9 / 14));
                                    }
                                    fdb.save(img);
                                }
                            }
                        }
                        // Integer steps: 3 articles add 33 each, so the bar ends at 99 before
                        // onPostExecute resets it.
                        progress += 100 / array.length();
                        publishProgress(progress);
                    }
                    success = true;
                }
            } catch (Exception e) {
                Util.log("wuxi", "ReadMagazineActivity DownloadTask doInBackground e = " + e);
                success = false;
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                showToast(R.string.download_success, 0);
                adapter.notifyDataSetChanged();
                ReadMagazineBean bean = new ReadMagazineBean();
                bean.setIsDownload("1");
                fdb.update(bean, "dataId=" + sqlLiteral(markId));
                checkButtonState();
                progress = 0;
                mButton.setClickable(true);
            } else {
                if (!Util.isConnected()) {
                    showToast(R.string.no_connection, 100);
                } else {
                    showToast("杂志无数据，不可下载", 0);
                }
                mProgressBar.setVisibility(View.GONE);
                progress = 0;
                try {
                    fdb.deleteByWhere(ReadArticleListBean.class, "issueId=" + sqlLiteral(markId));
                    fdb.deleteByWhere(ReadArticleDetailBean.class, "issueId=" + sqlLiteral(markId));
                    fdb.deleteByWhere(ReadArticleImageBean.class, "issueId=" + sqlLiteral(markId));
                } catch (Exception e) {
                    Util.log("wuxi", "ReadMagazineActivity DownloadTask onPostExecute e = " + e);
                }
                mButton.setClickable(true);
            }
            mProgressBar.setProgress(0);
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // Disabling the button before the work starts keeps repeated taps from starting a
            // second task for the same issue.
            mButton.setClickable(false);
            mProgressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            mProgressBar.setProgress(values[0]);
            super.onProgressUpdate(values);
        }

        /**
         * Builds the endpoint from the named API plus one query pair, e.g. load("article_detail",
         * "id", "42") appends "&id=42".
         */
        private String load(String name, String indexId, String id)
                throws Exception {
            String url = ConfigureUtils.getUrl(api_data, name) + "&" + indexId + "=" + id;
            Util.log("杂志列表load-----", url);
            return loadUrl(url);
        }

        /**
         * Reads the whole response with 30 s connect and read timeouts; readLine drops line
         * breaks, so the lines are joined with nothing between them. Errors propagate to
         * doInBackground.
         */
        private String loadUrl(String url) throws Exception {
            StringBuilder sb = new StringBuilder();
            URL Url = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) Url.openConnection();
            conn.setUseCaches(true);
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    conn.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        }

    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * every message below runs on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes: 0 startup load, 1 next page, 2 selection change, 3 store a cover path, 4
                // delete an issue, 5 delete and re-download.
                case 0:
                    getDataFromDB();
                    break;
                case 1:
                    getMoreData();
                    break;
                case 2:
                    setData(msg.arg1);
                    break;
                case 3:
                    // Reads img_url and id from the message's bundle and stores the cached cover
                    // path on that issue's row; the download runs on the thread handling messages.
                    Bundle b = msg.getData();
                    ReadMagazineBean bean = new ReadMagazineBean();
                    bean.setPicPath(saveImage("" + b.getString("img_url"), (int) (Variable.WIDTH * 0.39), (int) (Variable.HEIGHT * 0.29)));
                    fdb.update(bean, "dataId=" + sqlLiteral(b.getString("id")));
                    break;
                case 4:
                    // Removes the issue's stored content, clears its flag and re-reads it, so the
                    // button returns to download mode.
                    fdb.deleteByWhere(ReadArticleListBean.class, "issueId=" + sqlLiteral(msg.obj));
                    fdb.deleteByWhere(ReadArticleDetailBean.class, "issueId=" + sqlLiteral(msg.obj));
                    fdb.deleteByWhere(ReadArticleImageBean.class, "issueId=" + sqlLiteral(msg.obj));
                    ReadMagazineBean bean4 = new ReadMagazineBean();
                    bean4.setIsDownload("0");
                    fdb.update(bean4, "dataId=" + sqlLiteral(msg.obj));
                    state = STATE_DOWNLOAD;
                    checkButtonState();
                    break;
                case 5:
                    // Same cleanup as message 4, then a new download of the current issueId, so
                    // rows stored earlier are replaced by fresh ones.
                    fdb.deleteByWhere(ReadArticleListBean.class, "issueId=" + sqlLiteral(msg.obj));
                    fdb.deleteByWhere(ReadArticleDetailBean.class, "issueId=" + sqlLiteral(msg.obj));
                    fdb.deleteByWhere(ReadArticleImageBean.class, "issueId=" + sqlLiteral(msg.obj));
                    ReadMagazineBean bean5 = new ReadMagazineBean();
                    bean5.setIsDownload("0");
                    fdb.update(bean5, "dataId=" + sqlLiteral(msg.obj));
                    state = STATE_DOWNLOAD;
                    checkButtonState();
                    new DownloadTask().execute(issueId);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (future != null) {
            ThreadPoolUtil.releaseThreadPool(future);
            future = null;
        }
    }
}
