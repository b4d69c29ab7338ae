/*
 * Base screen for a paged list in a RefreshRecyclerView. Pull-to-refresh resets the page number to
 * 1 and load-more advances it; each then calls the subclass's fetch hook. Subclasses must call
 * setContentListView first so contentRrv exists. They report results through notifyDataSetChanged
 * and call whenLoadFeiled on failure so the page number steps back. Both request success and
 * request failure stop the refresh and load-more indicators.
 */
package com.eldero.mengniu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.mengniu.R;
import com.eldero.mengniu.view.pull2refresh.IOnRefreshListener;
import com.eldero.mengniu.view.pull2refresh.RefreshRecyclerView;
import com.eldero.mengniu.view.pull2refresh.SimpleBaseAdapter;

import java.util.List;

/**
 * 有ListView的控制器父类
 * <p>
 */
public abstract class BaseListViewActivity extends BaseNewActivity implements IOnRefreshListener {

  /**
   * 起始页号
   */
  private static final int DEFAULT_STARTPAGE = 1;

  protected RefreshRecyclerView contentRrv;

  protected long pageSize = 20;// 每页数据数量
  protected long pageNum = 1;// 现在的页号
  protected long pageTotal = 0;//总页数

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  protected void setContentListView(int res) {
    contentRrv = (RefreshRecyclerView) findViewById(res);
    contentRrv.setOnRefreshListener(this);
  }

  /**
   * 刷新
   */
  @Override
  public void onRefresh() {
    this.pageNum = 1;
    onListViewRefresh();
  }

  /**
   * 加载
   */
  @Override
  public void onLoadMore() {
    // The page number is advanced before the subclass fetch, so onListViewLoadmore reads the page
    // to request; for example, after page 2 has loaded, this asks for 3.
    this.pageNum = pageNum + 1;// 新的需要请求的页数
    onListViewLoadmore();
    contentRrv.showLoadMoreView();
  }

  /**
   * 加载失败
   */
  protected void whenLoadFeiled() {
    // Undoes the increment from onLoadMore so a retry asks for the same page, and never drops
    // below page 1; for example, a failed load of page 3 returns pageNum to 2.
    if (pageNum > DEFAULT_STARTPAGE)
      pageNum--;// 加载失败，页数回退
  }

  /**
   * 刷新完成
   *
   * @param data
   * @param pageTotal
   */
  protected synchronized void notifyDataSetChanged(List<?> data, int pageTotal, SimpleBaseAdapter adapter) {
    // Page 1 means a refresh, so old rows are cleared before the new ones are added; later pages
    // append.
    if (DEFAULT_STARTPAGE == pageNum) {
      adapter.clearAll();
    }
    // Marks the end when the page came back empty or the current page is the last, for example
    // pageTotal 3 with pageNum 3.
    if (null == data || data.size() == 0 || pageTotal <= pageNum) { // 刷新完成加载到没有数据
      /**
       * 更新完了
       */
      contentRrv.showNoMoreView();
    }
    adapter.addAll(data);
    // Checked after adding, so the empty view reflects the whole list rather than just this page.
    if (adapter.getData().isEmpty()) {// 数据为空
      contentRrv.showEmptyView();
    } else {
      contentRrv.hideEmptyView();
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onRequestSuccessful(Result r) {
    super.onRequestSuccessful(r);
    contentRrv.dismissRefresh();
    contentRrv.dismissLoadMore();
  }

  @Override
  public void onRequestFailed(Result r) {
    super.onRequestFailed(r);
    contentRrv.dismissRefresh();
    contentRrv.dismissLoadMore();
  }

  /**
   * 添加自定义缺省页面
   *
   * @param view
   */
  protected void setEmptyView(View view) {
    contentRrv.setEmptyView(view);
  }

  /**
   * 当ListView或者RecyclerView没有数据显示时显示
   *
   * @param msg
   */
  protected void setDefaultEmptyView(String msg) {
    LinearLayout l = new LinearLayout(this);
    l.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    l.setLayoutParams(lp);
    ImageView iv = new ImageView(this);
    iv.setImageResource(R.drawable.nodata);
    TextView tv = new TextView(this);
    tv.setText(msg);
    tv.setTextSize(16);
    tv.setTextColor(getResources().getColor(R.color.text_gray));
    l.addView(iv);
    l.addView(tv);
    setEmptyView(l);
  }

  protected abstract void onListViewLoadmore();

  protected abstract void onListViewRefresh();

  @Override
  public void setContentLayout() {

  }

  @Override
  public void beforeInitView() {

  }

  @Override
  public void initView() {

  }

  @Override
  public void afterInitView() {

  }

  @Override
  public void bindListener() {

  }
}
