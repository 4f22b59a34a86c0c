/*
 * Shows one magazine issue's contents: it reads the issue record and its articles through fdb,
 * fills a header with the cover, name, date and issue numbers, and lists the articles in an
 * expandable list grouped by sort name, with every group expanded. onCreate builds the views and
 * click listener, reads issue_id from the bundle, then sends a message to the handler, whose
 * handleMessage runs getData. getData fills the activity's groups and childs lists, which the
 * inner adapter reads by matching index. Tapping an article opens the detail page with the article
 * id and the issue's fields.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ReadArticleListBean;
import com.zenbefen.android.factory.bean.ReadMagazineBean;
import com.zenbefen.android.factory.modreaderstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModReaderStyle1ArticleListActivity extends BaseSimpleActivity {

    private ExpandableListView mExpandableListView;
    private MyListAdapter mListAdapter;
    /**
     * One map per section, holding only "group_label"; entry i matches childs entry i and sortNums
     * entry i.
     */
    private List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
    /**
     * For each group, the article maps with keys child_id, child_title, child_brief and
     * child_path, in the order the per-group query returns them.
     */
    private List<List<Map<String, String>>> childs = new ArrayList<List<Map<String, String>>>();
    /**
     * Distinct sort names in first-seen order; they become the group labels.
     */
    private List<String> sortNums = new ArrayList<String>();

    private ImageView mPreview;
    private TextView mCoverText, mDate, mIssue, mTotalIssue;
    /**
     * Cover preview size, also passed to the image loader so the bitmap fits the view.
     */
    private int width, height;

    private String issueId;
    /**
     * name, year and issue stay null until getData finds the issue; a click before that passes
     * nulls to the detail page.
     */
    private String name;
    private String year;
    private String issue;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.read_article_list);
        getViews();
        setListeners();
        actionBar.setTitle("杂志");
        issueId = bundle.getString("issue_id");
        // Sending a message rather than calling getData directly defers the database work until
        // after onCreate returns.
        handler.sendEmptyMessage(0);
    }

    @SuppressLint("InflateParams")
    private void getViews() {
        findViewById(R.id.root_layout).setBackgroundColor(ConvertUtils.toInt(ConfigureUtils.config_map.get("attrs/globalBackground")));

        // Example: a 1080 by 1920 screen gives 421 by 556, since the cast truncates 421.2 and
        // 556.8.
        width = (int) (Variable.WIDTH * 0.39);
        height = (int) (Variable.HEIGHT * 0.29);

        View view = mLayoutInflater.inflate(R.layout.read_article_list_header, null);
        mPreview = (ImageView) view.findViewById(R.id.read_header_img);
        mCoverText = (TextView) view.findViewById(R.id.read_header_cover_text);
        mDate = (TextView) view.findViewById(R.id.read_header_date);
        mIssue = (TextView) view.findViewById(R.id.read_header_issue);
        mTotalIssue = (TextView) view.findViewById(R.id.read_header_total);
        mPreview.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        // Two separate inflations are needed because one view cannot be both a header and a footer
        // of the list.
        View header = mLayoutInflater.inflate(R.layout.list_footer_14dip, null);
        View footer = mLayoutInflater.inflate(R.layout.list_footer_14dip, null);

        mExpandableListView = (ExpandableListView) findViewById(R.id.read_article_list_elist);
        // The spacer is added first so it sits above the issue header; headers and footer are
        // added here, before getData sets the adapter.
        mExpandableListView.addHeaderView(header);
        mExpandableListView.addHeaderView(view);
        mExpandableListView.addFooterView(footer);
    }

    private void setListeners() {
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", id + "");
                map.put("issue_id", issueId);
                map.put("name", name);
                map.put("year", year);
                map.put("issue", issue);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModReaderStyle1ArticleDetail", map), "", "", null);
                // Returning true marks the click as handled.
                return true;
            }

        });
    }

    /**
     * Splits on "-" and joins the first three parts with 年, 月 and 日; parts past the third are
     * dropped, while null input or fewer than three parts throws inside the try and yields an
     * empty string.
     */
    private String trans(String s) {
        String temp = "";
        try {
            String[] ss = s.split("-");
            temp = ss[0] + "年" + ss[1] + "月" + ss[2] + "日";
        } catch (Exception e) {
        }

        return temp;
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String sqlEscape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private void getData() {
        // Only the first matching issue is used; if none matches, the header and list stay empty.
        List<ReadMagazineBean> issues = fdb.findAllByWhere(ReadMagazineBean.class, "dataId='" + sqlEscape(issueId) + "'");
        if (issues != null && !issues.isEmpty()) {
            ReadMagazineBean bean = issues.get(0);
            name = bean.getName();
            year = bean.getYear();
            issue = bean.getIssue();
            actionBar.setTitle(name);
            mCoverText.setText(bean.getName());
            mDate.setText(trans(bean.getPubDate()));
            mIssue.setText("年度期号：" + bean.getIssue());
            mTotalIssue.setText("总第" + bean.getTotalIssue() + "期");
            // The cover is loaded only when the issue has an index picture, so otherwise the
            // preview keeps whatever the layout shows.
            if (bean.getIndexPic() != null) {
                ImageLoaderUtil.loadingImg(mContext, bean.getIndexPic(), mPreview, width, height);
            }

            List<String> sortNames = new ArrayList<String>();
            List<ReadArticleListBean> articles = fdb.findAllByWhere(ReadArticleListBean.class, "issueId='" + sqlEscape(issueId) + "'");

            for (int i = 0; i < articles.size(); i++) {
                ReadArticleListBean article = articles.get(i);
                sortNames.add(article.getSortName());
            }
            // contains keeps each sort name once, in the order its first article appeared.
            for (String s : sortNames) {
                if (!sortNums.contains(s)) sortNums.add(s);
            }

            List<ReadArticleListBean> list = new ArrayList<ReadArticleListBean>();
            Map<String, String> group;
            List<Map<String, String>> child;
            // One more query per group fetches that group's articles by issue and sort name
            // together.
            for (int i = 0; i < sortNums.size(); i++) {
                group = new HashMap<String, String>();
                group.put("group_label", sortNums.get(i));
                groups.add(group);
                child = new ArrayList<Map<String, String>>();
                list.clear();
                list = fdb.findAllByWhere(ReadArticleListBean.class, "issueId='" + sqlEscape(issueId) + "' and sortName='" + sqlEscape(sortNums.get(i)) + "'");
                Map<String, String> childdata;
                for (ReadArticleListBean article : list) {
                    childdata = new HashMap<String, String>();
                    childdata.put("child_id", article.getDataId());
                    childdata.put("child_title", article.getTitle());
                    childdata.put("child_brief", article.getBrief());
                    childdata.put("child_path", article.getIndexPic());
                    child.add(childdata);
                }
                childs.add(child);
            }

            // The adapter keeps references to these same lists, so its positions follow the order
            // built above.
            mListAdapter = new MyListAdapter(this, groups, childs);
            mExpandableListView.setAdapter(mListAdapter);
            // Every group is expanded at load, so all articles are visible without tapping a
            // section.
            for (int i = 0; i < mListAdapter.getGroupCount(); i++) {
                mExpandableListView.expandGroup(i);
            }

        }

    }

    /**
     * A Handler built with no looper binds to the creating thread's looper, so handleMessage, and
     * with it getData, runs on the thread that created the activity.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            getData();
        }
    };

    /**
     * Reads the activity's groups and childs lists by position; groups hold only a label, children
     * hold article fields.
     */
    private class MyListAdapter extends BaseExpandableListAdapter {
        private List<Map<String, String>> groups;
        private List<List<Map<String, String>>> childs;
        private Context context;
        private LayoutInflater mInflater;

        public MyListAdapter(Context context, List<Map<String, String>> groupData, List<List<Map<String, String>>> childData) {
            this.context = context;
            this.groups = groupData;
            this.childs = childData;
            this.mInflater = mLayoutInflater;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The list and click handler never ask for item objects, so positions alone identify
            // rows.
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // child_id must parse as a long, since this value is the id handed to onChildClick.
            return Long.parseLong(childs.get(groupPosition).get(childPosition).get("child_id"));
        }

        @SuppressLint("InflateParams")
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated only when convertView is null, and the
            // holder stored in its tag saves the findViewById lookups.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.read_article_list_child_item, null);
                holder.topLine = convertView.findViewById(R.id.item_line_top);
                holder.bottomLine = convertView.findViewById(R.id.h_line_cb);
                holder.title = (TextView) convertView.findViewById(R.id.item_title);
                holder.brief = (TextView) convertView.findViewById(R.id.item_brief);
                holder.preview = (ImageView) convertView.findViewById(R.id.item_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Map<String, String> childMap = childs.get(groupPosition).get(childPosition);
            try {
                holder.title.setText(childMap.get("child_title"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The brief appears only when the module's "attrs/showViews" setting contains "brief";
            // otherwise it is hidden, not just left empty.
            if (!TextUtils.isEmpty(module_data.get("attrs/showViews")) && module_data.get("attrs/showViews").contains("brief")) {
                holder.brief.setVisibility(View.VISIBLE);
                try {
                    holder.brief.setText(childMap.get("child_brief"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.brief.setVisibility(View.GONE);
            }
            String url = null;
            try {
                url = childMap.get("child_path");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rows without an image URL hide the thumbnail, so the title and brief take its space;
            // others load it at 80 by 50 dip.
            if (Util.isEmpty(url)) {
                holder.preview.setVisibility(View.GONE);
            } else {
                holder.preview.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, url, holder.preview, Util.toDip(80), Util.toDip(50));
            }
            // The top divider is hidden on a group's first child and the bottom one shown only on
            // its last, so dividers fall between rows and close each group.
            if (childPosition == 0) {
                holder.topLine.setVisibility(View.GONE);
            } else {
                holder.topLine.setVisibility(View.VISIBLE);
            }
            if (isLastChild) {
                holder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childs.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids are all 0, and hasStableIds returns false.
            return 0;
        }

        @SuppressLint({"NewApi", "InflateParams"})
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.read_article_list_group_item, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.item_name);
            tv.setText(groups.get(groupPosition).get("group_label"));
            // The label color comes from the module's "attrs/button_backgroundcolor", with the
            // global "attrs/colorScheme" color, itself given "#ffffff" as default, passed as the
            // default string.
            tv.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "" + ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff")));

            // A positive card_vertical_space sets the label's top margin, scaled through
            // Util.parseSize320; zero or less leaves the inflated layout params.
            int space = ConvertUtils.toInt(module_data.get("attrs/card_vertical_space"));
            if (space > 0) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, Util.parseSize320(space), 0, 0);
                tv.setLayoutParams(lp);
            }

            // A clickable group row takes taps itself, so they do not reach the list's group click
            // handling, and the expanded groups are not collapsed by tapping a header.
            convertView.setClickable(true);

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Holds the child row's views between recycles; static so it holds no reference to the
     * activity.
     */
    static class ViewHolder {
        View topLine;
        View bottomLine;
        ImageView preview;
        TextView title;
        TextView brief;
    }

}
