/*
 * Shows a fleet's evaluations as a paged list, under a header with the total count and the average
 * score passed in the intent. onCreate builds the header and starts a refresh. The refresh
 * callback runs RefreshTask, which posts page 1 with size 20 and replaces the adapter's data. The
 * scroll-idle callback runs LoadMoreTask, which requests the next page and appends it. Both tasks
 * are stored in loadTask: a refresh cancels any unfinished task, and load-more starts only when no
 * task is pending. Each task sets hasMore by comparing the adapter's row count with the server
 * total.
 */
package com.beldalin.gps.motocade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.Evaluate;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.ViewHolder2;
import com.beldalin.gps.view.XListView;
import com.beldalin.gps.view.XListView.XListViewListener;
import com.ycyhe6gps.gps.R;
import com.analytics.agent.PageTracker;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <件功能>车队评价列表</br>
 */
public class TeamEvaluateActivity extends AppCompatActivity implements
        XListViewListener{

    @BindView(R.id.linear_back)
    LinearLayout linear_back;
    @BindView(R.id.tv_center)
    TextView tv_center;
    @BindView(android.R.id.list)
    XListView mListView;
    @BindView(android.R.id.empty)
    TextView mEmptyView;
    private Unbinder unbinder;


    /**
     * This footer acts as the load-more indicator. It is added when a next-page request starts and
     * removed when that request ends, when a refresh cancels it, or when there are no more pages.
     */
    private View footerView;
    private View headerView;

    private TextView totalCountView;

    private View refreshView;
    /**
     * Both tasks post to this endpoint and differ only in the page number.
     */
    private final String apiUrl = ApiUrls.getAppV3Url() + "/GetTeamEvaluateList";

    private int infoTextColor;

    private String teamId;
    /**
     * Stays 0 when the avgScore extra is missing or not a number, because the parse error below is
     * swallowed.
     */
    private float avgScore = 0;
    private AsyncTask<Void, Void, Boolean> loadTask;
    private EvaluateAdapter adapter;
    /**
     * True while the server total exceeds the loaded rows. It is also forced true after any failed
     * request, so a later scroll can retry.
     */
    private boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_teamevaluate, null);
        setContentView(view);
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        ActivityStack.getInstance().addActivity(this);
        PageTracker.init(this);


        tv_center.setText(R.string.title_team_evaluate);

        refreshView = findViewById(R.id.lay_refresh);

        Intent intent = getIntent();
        teamId = intent.getStringExtra("teamId");
        String strAvgScore = intent.getStringExtra("avgScore");
        // parseFloat throws on null or non-numeric text, and the empty catch keeps the default of
        // 0.
        try {
            avgScore = Float.parseFloat(strAvgScore);
        } catch (Exception e) {
        }

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        footerView = layoutInflater.inflate(R.layout.xlistview_footer, null);
        // Reassigns the bound mEmptyView with the same lookup by id.
        mEmptyView = (TextView) findViewById(android.R.id.empty);
        //header
        headerView = layoutInflater.inflate(R.layout.evaluate_list_header, null);
        totalCountView = (TextView) headerView.findViewById(R.id.tv_evaluate_list_totalcount);
        RatingBar avgScoreRatingBar = (RatingBar) headerView.findViewById(R.id.RatingBar_evaluate_list_avgScore);
        TextView avgScoreView = (TextView) headerView.findViewById(R.id.tv_evaluate_list_avgScore);
        infoTextColor = getResources().getColor(R.color.infobar_text_color);
        // The header shows 0 until a successful refresh reports the real total.
        totalCountView.setText(buildCountText(0));
        avgScoreRatingBar.setRating(avgScore);
        // Formats with one decimal place, e.g. 3.5 becomes "3.5分".
        avgScoreView.setText(String.format("%.1f分",avgScore));

        // The header is added as not selectable, and before any adapter is set, because setAdapter
        // only happens in onRefreshResult.
        mListView.addHeaderView(headerView, null, false);

        mListView.setPageName("TeamEvaluateActivity");
        mListView.setXListViewListener(this);

        // 首次刷新
        this.refreshView.setVisibility(View.VISIBLE);
        // The overlay stays visible until onRefreshResult hides it.
        mListView.startRefresh();
    }
    @Override
    protected void onDestroy() {
        // Cancelling the task means its onPostExecute will not run, so it never touches the views
        // that unbind has just cleared.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        ActivityStack.getInstance().removeActivity(this);
    }
    @Override
    public void onRefresh() {
        // A pending refresh or load-more is cancelled so its result cannot overwrite the new one.
        // The footer is removed here because a cancelled load-more never reaches its own removal
        // step.
        if (loadTask != null && loadTask.getStatus() != Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
            mListView.removeFooterView(footerView);
        }
        loadTask = new RefreshTask().execute();
    }

    @Override
    public void onScrollStateChanged(int visibleItemCount) {
        // True only when scrolling has stopped and the last row is visible, that is, the list has
        // reached the bottom.
        Boolean condition2CallMore = visibleItemCount == OnScrollListener.SCROLL_STATE_IDLE
                && mListView.getLastVisiblePosition() == mListView.getCount() - 1;
        if (condition2CallMore) {
            // Nothing happens while a task is pending, so one scroll cannot start two page
            // requests.
            if (loadTask == null || loadTask.getStatus() == Status.FINISHED) {
                if (!hasMore) {
                    mListView.removeFooterView(footerView);
                } else {
                    // The list must be scrolled past its first row, and there must be no footer,
                    // because a footer marks a load already in progress.
                    if ((mListView.getFirstVisiblePosition() > 0)
                            && (mListView.getFooterViewsCount() <= 0)) {
                        mListView.addFooterView(footerView, null, false);
                        loadTask = new LoadMoreTask().execute();
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    /**
     * Colors the number in a fixed blue and the surrounding words in infoTextColor, so
     * infoTextColor must be read before the first call, as onCreate does. For 12, the three spans
     * cover "已有  ", "12" and " 次评价".
     */
    public CharSequence buildCountText(int totalCount){
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("已有  ");
        sb.setSpan(new ForegroundColorSpan(infoTextColor), 0, sb.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int start = sb.length();
        sb.append(Integer.toString(totalCount));
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#2588f3")), start, sb.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = sb.length();
        sb.append(" 次评价");
        sb.setSpan(new ForegroundColorSpan(infoTextColor), start, sb.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Turns the "da" array into Evaluate objects. A null json or a missing key gives an empty
     * list. sc is read with getDouble, so an entry without a numeric score throws, which ends the
     * loop and keeps only the entries parsed before it.
     */
    public ArrayList<Evaluate> parseEvaluates(JSONObject json){
        ArrayList<Evaluate> evaluates = new ArrayList<Evaluate>();

        if (json != null && json.has("da")) {
            try {
                JSONArray jsonArray = json.getJSONArray("da");

                int arrayLength = jsonArray.length();
                for (int i = 0; i < arrayLength; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    Evaluate evaluate = new Evaluate();

                    evaluate.setDriverName(object.optString("dNa"));
                    evaluate.setPlateNumber(object.optString("vNa"));
                    evaluate.setContent(object.optString("rk"));
                    evaluate.setScore(object.getDouble("sc"));
                    evaluate.setTime(object.optString("tm"));

                    evaluates.add(evaluate);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return evaluates;
    }
    /**
     * Fetches page 1 on a background thread and applies it on the UI thread. Its fields carry the
     * results between the two threads.
     */
    public class RefreshTask extends AsyncTask<Void, Void, Boolean> {

        private String errorMsg;

        private ArrayList<Evaluate> evaluates;
        private int totalCount;

        @Override
        protected Boolean doInBackground(Void... voids) {
            return loadFirstPage(voids);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onRefreshResult(result);
        }

        /**
         * Makes a synchronous POST. It returns true only when s is 1 and tCt reads as an int, and
         * evaluates stays null when the total is 0. A non-1 status takes its message from m. If
         * that key or the JSON itself fails, errorMsg stays null and falls back to opt_failed.
         */
        protected Boolean loadFirstPage(Void... voids) {
            AjaxParams param = RequestParamsFactory.createAjaxParams();
            param.put("vtId", TeamEvaluateActivity.this.teamId);
            param.put("pg", "1");
            param.put("sz", String.valueOf(20));

            FinalHttp fh = new FinalHttp();
            String response = (String) fh.postSync(apiUrl, param);

            if (response == null) {
                errorMsg = getResources().getString(R.string.server_error);
                return false;
            }

            // json解析
            try {
                JSONObject json = new JSONObject(response);
                if (json.optInt("s") == 1) {
                    totalCount = json.getInt("tCt");
                    if (totalCount > 0) {
                        evaluates = parseEvaluates(json);
                    }

                    return true;
                } else {
                    errorMsg = json.getString("m");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (errorMsg == null) {
                errorMsg = getString(R.string.opt_failed);
            }

            return false;
        }

        /**
         * The empty view is attached only after the first result, so it is not shown during the
         * initial load. A null evaluates list, from a failure or a zero total, gives no rows,
         * because getCount treats null as 0. For example, 20 rows loaded with tCt 45 sets hasMore
         * to true.
         */
        protected void onRefreshResult(Boolean result) {
            super.onPostExecute(result);

            refreshView.setVisibility(View.GONE);
            if (mListView.getEmptyView() == null) {
                mListView.setEmptyView(mEmptyView);
            }

            if (adapter == null) {
                adapter = new EvaluateAdapter(TeamEvaluateActivity.this, evaluates);
                mListView.setAdapter(adapter);
            } else {
                adapter.setEvaluates(evaluates);
            }

            if (result) {
                // /判断是否有更多
                hasMore = adapter.getCount() < totalCount;
                totalCountView.setText(buildCountText(totalCount));
            } else {
                ToastUtil.show(errorMsg);
                // 网络失败的情况下也允许加载更多
                hasMore = true;
            }

            mListView.stopRefresh();
        }

    }
    /**
     * Fetches the page after the rows already shown and appends it, reporting back through the
     * same fields as RefreshTask.
     */
    public class LoadMoreTask extends AsyncTask<Void, Void, Boolean> {

        private ArrayList<Evaluate> evaluates;
        private String errorMsg;
        private int totalCount;

        @Override
        protected Boolean doInBackground(Void... voids) {
            return loadNextPage(voids);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onLoadMoreResult(result);
        }

        protected Boolean loadNextPage(Void... voids) {
            AjaxParams param = RequestParamsFactory.createAjaxParams();
            param.put("vtId", TeamEvaluateActivity.this.teamId);
            // The page number comes from the loaded row count: 40 rows gives 40/20+1 = 3. The
            // adapter is read here on the background thread.
            param.put("pg", ""+(adapter.getCount()/20+1));
            param.put("sz", String.valueOf(20));

            FinalHttp fh = new FinalHttp();
            String response = (String) fh.postSync(apiUrl, param);

            if (response == null) {
                errorMsg = getResources().getString(R.string.server_error);
                return false;
            }

            // json解析
            try {
                JSONObject json = new JSONObject(response);
                if (json.optInt("s") == 1) {
                    totalCount = json.getInt("tCt");
                    if (totalCount > 0) {
                        evaluates = parseEvaluates(json);
                    }

                    return true;
                } else {
                    errorMsg = json.getString("m");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (errorMsg == null) {
                errorMsg = getString(R.string.opt_failed);
            }

            return false;
        }

        /**
         * Rows are appended only when some came back. The footer is removed whatever the outcome,
         * which lets onScrollStateChanged start the next load.
         */
        protected void onLoadMoreResult(Boolean result) {
            super.onPostExecute(result);

            if (result) {
                if (evaluates != null) {
                    adapter.appendEvaluates(evaluates);
                }
                // 判断是否有更多
                hasMore = adapter.getCount() < totalCount;
                totalCountView.setText(buildCountText(totalCount));
            } else {
                ToastUtil.show(errorMsg);
                // 网络失败的情况下也允许加载更多
                hasMore = true;
            }

            mListView.removeFooterView(footerView);
        }
    }

    /**
     * Holds its list by reference. setEvaluates swaps the whole list, and appendEvaluates adds to
     * whichever list is current.
     */
    public class EvaluateAdapter extends BaseAdapter {
        private Context context;
        private List<Evaluate> evaluates;

        public EvaluateAdapter(Context context, List<Evaluate> evaluates) {
            super();
            this.context = context;
            this.evaluates = evaluates;
        }

        public void setEvaluates(List<Evaluate> evaluates) {
            this.evaluates = evaluates;
            notifyDataSetChanged();
        }
        public void appendEvaluates(List<Evaluate> evaluates){
            this.evaluates.addAll(evaluates);
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            // A null list counts as zero rows, so the adapter can be set before any data arrives.
            return evaluates == null ? 0 : evaluates.size();
        }

        @Override
        public Object getItem(int position) {
            return evaluates.get(position);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.evaluate_item, null);
            }

            Evaluate evaluate = evaluates.get(position);

            TextView driverNameView = ViewHolder2.get(convertView, R.id.tv_evaluate_item_driverName);
            TextView plateNumberView = ViewHolder2.get(convertView, R.id.tv_evaluate_item_plateNumber);
            TextView contentView = ViewHolder2.get(convertView, R.id.tv_evaluate_item_content);
            TextView scoreView = ViewHolder2.get(convertView, R.id.tv_evaluate_item_score);
            TextView timeView = ViewHolder2.get(convertView, R.id.tv_evaluate_item_time);
            RatingBar scoreRatingBar = ViewHolder2.get(convertView, R.id.RatingBar_evaluate_item);

            driverNameView.setText(evaluate.getDriverName());
            plateNumberView.setText(evaluate.getPlateNumber());
            contentView.setText(evaluate.getContent());
            scoreRatingBar.setRating((float) evaluate.getScore());
            // The score is printed as a double, e.g. 4.0 shows as "4.0分".
            scoreView.setText(evaluate.getScore()+"分");
            timeView.setText(evaluate.getTime());

            return convertView;
        }

    }


    /**
     * Ends the page tracking that onResume starts, under the same page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd("TeamEvaluateActivity");
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart("TeamEvaluateActivity");
        PageTracker.onResume(this);
    }

    @OnClick({R.id.linear_back})
    public void onClick(){
        finish();
    }

}
