package com.briveto.net.fastdevelop.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briveto.net.fastdevelop.imagecache.FDImageLoader;
import com.briveto.net.fastdevelop.listener.FDOnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

/**<p>This class is wrapper of {@code android.widget.ListView},and its built-in wrapper of the 
 * {@code android.widget.Adapter},<br/>also it can do LoadMore operation.
 * </p>
 *<br/>
 * This class is more convenient for you to implement the {@code ListView}<br/>
 * without any changes, also supports the use of your custom way of implement ListView,<br/>
 * and supports LoadMore operation,the loadmore footview can be custom.<br/>
 * <br/>
 * How to use: <br/>
 * For one example,a ListView use with LoadMore:<br/>
 * there is a common implement:<br/>
 * 1.call {@code setData} method to set  the data for the ListView.<br/>
 * 2.call {@code setLayout} method to set  the layout for the ListView.<br/>
 * 3.optionally call {@code setLoadMore} method to set LoadMore for the ListView.<br/>
 * 4.call {@code show} method to show up the ListView.<br/>
 * 
 *<br/><br/>
 * There is a example for implement the {@code setLoadMore} method:<br/><p><pre>
 *	private int currentPage = 1;
 * 	&#064;Override
 *	public void onCreate(Bundle savedInstanceState) {
 *		super.onCreate(savedInstanceState);
 *		setContentView(R.layout.main);
 *		FDListView fl = (FDListView)findViewById(R.id.flv);
 *		fl.setData(new String[]{"1","2","3"}, "text1");
 *		
 *		View footView = LayoutInflater.from(this).inflate(R.layout.loadmore, null);
 *		fl.setLoadMore(footView, new OnFootViewListener() {
 *			
 *			&#064;Override
 *			public void setOnFootViewScrollListener() {
 *				//在这里从网络加载下一页数据,假设加载数据使用了getNextPageData方法
 *				ArrayList<HashMap<String, Object>> data = getNextPageData(currentPage);
 *				//数据加载完成调用
 *				fl.upDate(data,true);
 *			}
 *			
 *			&#064;Override
 *			public void setOnFootViewClickListener() {
 *				// 可以在这里人工设置关闭のLoadMore，比如连续点击三次后，或者在List的最后添加一项“到达底部”，或者在点击之后Toast( 已到底部 )之类的
 *			}
 *		});
 *		fl.setLayout(R.layout.fdlistviewsimple, new String[]{"text1"}, new int[]{R.id.lvTv});
 *		fl.show();
 *		
 *	}
 * </pre></p>
 * 
 * @Title FDListView.java
 * @Package com.briveto.net.fastdevelop.custom
 */
public class FDListView extends ListView {
	Context context;
	FDAdapter adapter;
	FDImageLoader fdImageLoader;
	ArrayList<HashMap<String, Object>> data;
	private int layout = -1;
	private String[] from;
	private int[] to;
	private boolean isLoadMore = false;
	View footView;
	/**
	 * 最后一个可见项的位置加1
	 */
	private int lastItem;
	/**
	 * 加载更多时，scotll过程中将这个变量设为ture,当加载完成后重置为false
	 */
	   private boolean isLoadMoreing = false; 
	   /**
	    * -1 means no progress view id is recorded. setFootLoadVISIBLE sets it, and every upDate
	    * then hides that view.
	    */
	   private int footViewPbId = -1; 
	   private FDOnItemClickListener fdOnItemClickListener;
	   
	public FDListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public FDListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FDListView(Context context) {
		super(context);
		this.context = context;
	}
	
	/**<p>set the ListView's source data
	 * @param data
	 */
	public void setData(ArrayList<HashMap<String, Object>> data) {
		// A shallow copy: the list is new but the maps are shared. Later appends go to this copy,
		// not to the caller's list.
		this.data = (ArrayList<HashMap<String, Object>>) data.clone();
	}
	
	/**<p>set the ListView's source data
	 * @param data
	 * @param  name the  key of the {@code HashMap<String, Object>}
	 */
	public void setData(String[] data,String name){
		// Each string becomes a one-entry map under name, so the from array given to setLayout
		// must contain name.
		this.data = new ArrayList<HashMap<String,Object>>();
		for (int i = 0; i < data.length; i++) {
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(name, data[i]);
			this.data.add(map);
		}
	}
	
	/**
	 * set the ListView's source data
	 * @param data
	 * @param  name the  key of the {@code HashMap<String, Object>}
	 */
    public void setData(ArrayList<String> data,String name){
    	this.data = new ArrayList<HashMap<String,Object>>();
    	for (int i = 0; i < data.size(); i++) {
    		HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(name, data.get(i));
			this.data.add(map);
		}
	}
    
    
    
    /**
     * Must be called before show(); these values are handed unchanged to FDAdapter.
     */
    public void setLayout(int layout,String[] from,int[] to){
    	this.layout = layout;
    	this.from = from;
    	this.to = to;
    }
    
    /**<p>set wether or not the ListView should do LoadMore operation.
     * -默认大于listview的数据集个数就添加，也可以用{@code setLoadMoreOn}和{@code setLoadMoreOff}来手动控制是否添加改footview<br/>
     * -You can use {@code setLoadMoreOn} and {@code setLoadMoreOff}to manually control <br/>
     * whether the footview will be added if  the total number of the listview  is greater than<br/>
     * the number of this listview's datas' capacity.
     * @param resource layout id to inflate as the footview
     * @param listener to do whatever you want doing  if user scroll the visibility of the footview.
     */
    public void setLoadMore(int resource,OnFootViewListener listener){
    	footView = LayoutInflater.from(context).inflate(resource, null);
    	onFootViewListener = listener;
    	// Adds the footer only when the list has none yet.
    	if (this.getFooterViewsCount()<1) {
			this.addFooterView(footView);
		}
    	isLoadMore = true;
    	// Replaces any scroll listener and item click listener set earlier on this list.
    	this.setOnScrollListener(onScrollListener);
    	this.setOnItemClickListener(onItemClickListener);
    }
    
    /**<p>set wether or not the ListView should do LoadMore operation.
     * -默认大于listview的数据集个数就添加，也可以用{@code setLoadMoreOn}和{@code setLoadMoreOff}来手动控制是否添加改footview<br/>
     * -You can use {@code setLoadMoreOn} and {@code setLoadMoreOff}to manually control <br/>
     * whether the footview will be added if  the total number of the listview  is greater than<br/>
     * the number of this listview's datas' capacity.
     * @param view the view of the footview.
     * @param listener to do whatever you want doing  if user scroll the visibility of the footview.
     */
    public void setLoadMore(View view,OnFootViewListener listener){
    	footView = view;
    	onFootViewListener = listener;
    	if (this.getFooterViewsCount()<1) {
			this.addFooterView(footView);
		}
    	isLoadMore = true;
    	this.setOnScrollListener(onScrollListener);
    	this.setOnItemClickListener(onItemClickListener);
    }
    
    OnScrollListener onScrollListener = new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// lastItem counts the footer row, so it exceeds data.size() only once the footer is on
			// screen. Example: 20 rows, first visible 15, 6 visible gives 21 > 20, so loading
			// fires.
			lastItem = firstVisibleItem+visibleItemCount;
			
			if (!isLoadMoreing && data!=null && isLoadMore) {
				if (lastItem > data.size()) {
					// isLoadMoreing then stays true until an upDate with data or setLoadMoreOff,
					// so this fires once per load.
					onFootViewListener.setOnFootViewScrollListener();
					isLoadMoreing = true;
				}
			}
		}
	};
	
	OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A footer click goes to the foot listener only while load-more is on. Other clicks
			// are forwarded to fdOnItemClickListener.
			if (isLoadMore && view == footView) {
				onFootViewListener.setOnFootViewClickListener();
			} else  if (fdOnItemClickListener != null) {
				fdOnItemClickListener.onItemClick(parent, view, position, id);
			}
		}
	};
    
    /**<p>To show the ListView,custom the ListView's imageloader's catch directory.
     * 展示ListView，自定义ListView，ImageLoader的缓存目录
     * @param imageSubDirInSDCard
     */
    public void show(String imageSubDirInSDCard) {
    	// Only the show variants that take a directory create a loader. Plain show() passes the
    	// current loader, possibly null, and FDAdapter then skips String images.
    	fdImageLoader = FDImageLoader.getInstance(context);
		fdImageLoader.setImageSubDirInSDCard(imageSubDirInSDCard);
    	// The adapter gets this.data itself, so appends made through the adapter also change the
    	// list the scroll check measures.
    	adapter = new FDAdapter(context, data, layout, from, to);
    	adapter.setFDImageLoader(fdImageLoader);
    	this.setAdapter(adapter);
	}
    /**
	 * To show the ListView.
	 */
    public void show() {
    	adapter = new FDAdapter(context, data, layout, from, to);
    	adapter.setFDImageLoader(fdImageLoader);
    	this.setAdapter(adapter);
	}
    
    /**<p>To show the ListView,custom the ListView's imageloader's catch directory,
     * only used by the advance user,because it has more requirements.
     * 展示ListView，自定义ListView，ImageLoader的缓存目录，这个方法只适合高级用户使用，因为它需要特殊的Adapter来实现
     * @param imageSubDirInSDCard 
     * @param adapter
     */
    public void show(String imageSubDirInSDCard,FDAdapter adapter) {
    	fdImageLoader = FDImageLoader.getInstance(context);
		fdImageLoader.setImageSubDirInSDCard(imageSubDirInSDCard);
    	// This adapter keeps its own data, not this.data, yet the load-more check still compares
    	// against this.data.
    	this.adapter = adapter;
    	adapter.setFDImageLoader(fdImageLoader);
    	this.setAdapter(adapter);
	}
    
    OnFootViewListener onFootViewListener;
    public interface OnFootViewListener{
    	
    	/**
    	 * this method can do what you want doning if user scroll the visibility of the footview.<br/>
    	 * 比如常用的加载更多的操作
    	 */
    	void setOnFootViewScrollListener();
    	
    	/**
    	 * this method can do what you want doning if user click the visible footview.
    	 * <br/>比如连续点击三次后，或者在点击之后Toast( 已到底部 )之类的
    	 */
    	void setOnFootViewClickListener();
    }
    
    /**
	 * control wether the footview should be visible by call this method turn ON.
	 * <br/>打开加载更多功能
	 */
    public void setLoadMoreOn(){
    	// Relies on setLoadMore having set footView first.
    	if (this.getFooterViewsCount()<1) {
			this.addFooterView(footView);
		}
    	isLoadMore = true;
    }
    
    /**
     * control wether the footview should be visible by call this method turn OFF.
     * <br/> 关闭加载更多功能
     */
    public void setLoadMoreOff(){
    	System.out.println("333");
    	if (footView != null) {
    		System.out.println("444");
    		this.removeFooterView(footView);
		}
    	isLoadMore = false;
    	// Cleared so that a later setLoadMoreOn can trigger loading again.
    	isLoadMoreing = false;
    }
    
    public void setFDOnItemClickListener(FDOnItemClickListener fdOnItemClickListener) {
		this.fdOnItemClickListener = fdOnItemClickListener;
		// Installs the internal listener, which forwards non-footer clicks to this one.
		this.setOnItemClickListener(onItemClickListener);
	}
    /**
     * 返回ListView当前的数据集<br/>
     * return the datas of the ListView
     * @return 数据集
     */
    public ArrayList<HashMap<String, Object>> getData() {
		// Needs show() to have run first; adapter is null before that, and notifyDataSetChanged
		// has the same need.
		return adapter.getData();
	}
    
    /**
     * 更新数据
     * @param data 需要加入的已有ListView中的数据
     */
    public void upDate(ArrayList<HashMap<String, Object>> data) {
    	// A null list leaves isLoadMoreing set, so no further scroll load fires until data arrives
    	// or load-more is turned off.
    	if (data!=null) {
			adapter.upDate(data);
			isLoadMoreing = false;
		}
    	
    	// The progress view is hidden after every update, even when data is null.
    	if (footViewPbId != -1) {
    		setFootLoadGONE(footViewPbId);
		}
    }
    
    /**
     * update the datas
     * @param data want to add to the old data of the ListView.
     * @param position  位置，这个方法就是为了添加图片到指定位置，以完成例如微信朋友圈多图发表效果<br/>
     * the position that will be add and must be greater than 0 and little than the 
     *  ListView's total count.
     */
    public void upDate(ArrayList<HashMap<String, Object>> data,int position) {
    	if (data!=null) {
			// position must be from 0 to the current data size.
			adapter.upDate(data, position);
			isLoadMoreing = false;
		}
    	
    	if (footViewPbId != -1) {
    		setFootLoadGONE(footViewPbId);
		}
    }
    
    /**
     * update the datas with control the visibility of the footview.
     * @param data want to add to the old data of the ListView.
     * @param isLoadMore 是否加载更多，false-关闭LoadMore功能，ture-打开<br/>
     * whether it need load more data.
     */
    public void upDate(ArrayList<HashMap<String, Object>> data,boolean isLoadMore ) {
    	if (data!=null) {
			adapter.upDate(data);
			isLoadMoreing = false;
		}
    	// false removes the footer and clears the loading state, which marks the last page.
    	if (isLoadMore) {
			setLoadMoreOn();
		} else {
			setLoadMoreOff();
		}
    	
    	
    	if (footViewPbId != -1) {
    		setFootLoadGONE(footViewPbId);
		}
    }
    
    /**
     * 通知当前adapter数据已经改变，需要刷新ListView
     */
    public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}
    
    /**
     * 清空数据集
     */
    public void clear() {
    	if (data!=null) {
			// Clears this.data in place. An adapter built by show() shares this list, so it
			// empties too.
			data.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		
	}
    
    /**
     * 设置footview隐藏的转圈的布局，id为其中的progressbar的id<br/>
     * set the visibility of the footview
     * @param id the id of the child view.
     */
    public void setFootLoadVISIBLE(int id){
    	if (footView != null) {
			// The id is remembered even without a footer so that upDate can hide it later. It must
			// name a view inside the footer.
			footView.findViewById(id).setVisibility(View.VISIBLE);
		}
    	footViewPbId = id;
    }
    
    /**
     * 设置footview隐藏的转圈的布局，id为其中的TextView的id<br/>
     * set the visibility of the footview
     * @param id the id of the child view.
     */
    public void setFootLoadGONE(int id){
    	if (footView != null) {
			footView.findViewById(id).setVisibility(View.GONE);
		}
    }
}
