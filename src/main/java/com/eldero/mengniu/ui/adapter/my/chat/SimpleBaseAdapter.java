/*
 * Base ListView adapter that holds its data either as a List or as a JSONArray. sourceType records
 * which setResouce was called last, and getCount and getItem read from that source. Subclasses
 * override getView; getItemView reuses or inflates a row, and findViewById caches child lookups in
 * a SparseArray kept as the row's tag. One click listener is held for subclasses to attach to
 * their row views.
 */
package com.eldero.mengniu.ui.adapter.my.chat;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * @param <T> source type
 * 基础 单一类型布局 适配器
 */
public class SimpleBaseAdapter<T> extends BaseAdapter {
	protected enum SourceStatus {
		LIST, @Deprecated JSON_ARRAY
	}

	/**
	 * Null until a setResouce call, and while it is null getCount returns 0 even if list already
	 * has items.
	 */
	private SourceStatus sourceType;
	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> list = new ArrayList<T>(0);
	protected View.OnClickListener listener;
	protected DisplayImageOptions.Builder builder;

	@Deprecated
	protected JSONArray jsonArray;
	protected Fragment fragment;

	public SimpleBaseAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public SimpleBaseAdapter(Context context, Fragment fragment) {
		super();
		this.context = context;
		this.fragment = fragment;
		this.inflater = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void setResouce(List<T> listData) {
		this.list = listData;
		this.sourceType = SourceStatus.LIST;
	}

	public void setResouce(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
		this.sourceType = SourceStatus.JSON_ARRAY;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (sourceType != null) {
			switch (sourceType) {
			case LIST:
				count = list != null ? list.size() : 0;
				break;
			case JSON_ARRAY:
				count = jsonArray != null ? jsonArray.length() : 0;
				break;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		try {
			// A null sourceType makes the switch throw NullPointerException. That exception, like
			// an index out of range, is caught, and null is returned.
			switch (sourceType) {
			case LIST:
				object = list.get(position);
				break;
			case JSON_ARRAY:
				object = jsonArray.getJSONObject(position);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns the recycled view unchanged, so a subclass must override this to show any rows.
		return convertView;
	}

	/**
	 * 加载视图 若当前视图为null就替换成相应的视图
	 * 
	 * @param convertView
	 * @param layoutId
	 * @return
	 */
	protected View getItemView(View convertView, int layoutId) {
		View articlemView = convertView;
		if (articlemView == null)
			articlemView = inflater.inflate(layoutId, null);
		return articlemView;
	}

	/**
	 * 缓存子视图 适用于所有子项及列项(孙子项)都是静态的
	 * 
	 * @param convertView
	 * @param id
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected static <T extends View> T findViewById(View convertView, int id) {
		// The row's tag is reserved for this cache, so any other object set as the row's tag would
		// make this cast fail. Each id is looked up in the view tree only once per row.
		SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			convertView.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = convertView.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}

	/**
	 * 设置图片显示选项（圆角、默认图）
	 * 
	 * @param round
	 *            0 or less not round
	 * @param url
	 * @param view
	 * @param id
	 *            default image id
	 */
	protected void displayImage(int round, String url, ImageView view, int id) {
		// Only configures the shared builder: rounded corners when round > 0, and the given
		// drawable for empty, failed and loading images. The builder must already be set, or this
		// throws NullPointerException.
		if (round > 0)
			builder.displayer(new RoundedBitmapDisplayer(round));
		else
			builder.displayer(new SimpleBitmapDisplayer());
		builder.showImageForEmptyUri(id);
		builder.showImageOnFail(id);
		builder.showImageOnLoading(id);
	}

	/**
	 * Clears the list in place, which also empties the List that was passed to setResouce.
	 * sourceType is left unchanged.
	 */
	public void cleanAll() {
		if (list != null) {
			list.clear();
		}
		jsonArray = null;
	}

	/**
	 * 
	 * @param start
	 *            index
	 * @param src
	 */
	public void appendToList(int start, List src) {
		if (src == null || src.size() == 0)
			return;
		// Keeps the first start items and inserts src after them through a subList view, which
		// also writes into the backing list. Example: [a,b,c] with start 2 and src [x] leaves
		// this.list as [a,b,x] and the backing list as [a,b,x,c]. A start larger than the size
		// throws.
		this.list = this.list.subList(0, start);
		this.list.addAll(src);
		setResouce(list);
	}

	/**
	 * 
	 * @param length
	 *            index
	 * @param src
	 */
	@Deprecated
	public void appendToArray(int length, JSONArray src) {
		try {
			if (src == null || src.length() == 0)
				return;
			if (jsonArray == null)
				jsonArray = new JSONArray();
			for (int index = 0; index < src.length(); index++) {
				// put at an index overwrites an existing entry or pads with nulls up to it. Length
				// 3 and two source items fill indices 3 and 4.
				jsonArray.put(length + index, src.optJSONObject(index));
			}
			setResouce(jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
