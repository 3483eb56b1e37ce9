/*
 * Home screen combining a JavaScript-enabled WebView, a grid of navigation tabs and an image
 * banner pager, with buttons for scanning and history. onCreate wires the views, then starts two
 * AsyncTasks that download JSON off the main thread: one parses a DaoHangList into the grid
 * adapter, the other parses a BannerBeanList into a ViewPager adapter. A scan result comes back
 * through onActivityResult, which opens WebViewActivity and queues a ScannerThread that receives
 * this activity as its UpdateListener. update() forwards a status code to mHandler, which shows
 * the matching toast on the main thread.
 */
package com.fenvivia.scannertest;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvivia.scannertest.dao.ScannerThread;
import com.fenvivia.scannertest.dao.ScannerThreadManager;
import com.fenvivia.scannertest.mode.DaoHang;
import com.fenvivia.scannertest.mode.DaohangAdapter;
import com.fenvivia.scannertest.mode.MyGridView;
import com.fenvivia.scannertest.mode.UpdateListener;
import com.fenvivia.scannertest.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends Activity implements UpdateListener,View.OnClickListener {
	public static final int SCAN_CODE = 1;
	private MyScrollView mScrollView;
	private MyGridView daohangGridView;
	/**
	 * Initially empty list given to DaohangAdapter; grid content arrives later through
	 * adapter.updateData.
	 */
	private List<DaoHang> list = new ArrayList<DaoHang>();
	private DaohangAdapter adapter;
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		saomiaoBtn = (RadioButton)findViewById(R.id.saomiao_icon);
		saomiaoBtn.setOnClickListener(this);
		historyButton = (RadioButton)findViewById(R.id.scan_icon);
		historyButton.setOnClickListener(this);
		daohangGridView = (MyGridView)findViewById(R.id.daohang_gridview);
		mScrollView = (MyScrollView)findViewById(R.id.scrollview);
		webView = (WebView)findViewById(R.id.main_webview);
		initWebView();
		// initData's onPostExecute uses adapter, which is assigned on the next line. That is in
		// time because onPostExecute runs on this main thread only after onCreate returns.
		initData(list);
		adapter = new DaohangAdapter(list);
		daohangGridView.setAdapter(adapter);
		daohangGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this,UrlWebClientActivity.class);
				intent.putExtra("url", adapter.getData().get(position).getLinkurl());
				startActivity(intent);
			}
		});
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Called after viewPager is found, because the task's onPostExecute sets the pager's
		// adapter.
		getData();
	}
	
	
	private void initWebView(){
		 webView.getSettings().setJavaScriptEnabled(true);
		 webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); 
		 // The second call overrides the first, so scrollbars end up inside-overlay.
		 webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); 
		 webView.setWebViewClient(new MyWebViewClient());
	     // Exposes JsObject to page scripts as "FenviVia"; only methods annotated
	     // @JavascriptInterface can be called.
	     webView.addJavascriptInterface(new JsObject(), "FenviVia");
	     webView.loadUrl("http://www.scanner-backend.example/fenvivia/backer/main!index.action");
	     // Returning false leaves every touch to the WebView's normal handling.
	     webView.setOnTouchListener(new View.OnTouchListener() {  
	        public boolean onTouch(View v, MotionEvent event) {   
	          return false;  
	        }  
	               }); 
	}
	
	 public class JsObject { 
		 @JavascriptInterface 
		 public void load(String url){
			Intent intent = new Intent(MainActivity.this,UrlWebClientActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		 }
	 }
	private void getData(){
		AsyncTask<Object, Object, BannerBeanList> task = new AsyncTask<Object, Object, BannerBeanList>() {
			// Runs on the main thread; result is null when the download or parsing threw, and the
			// pager then gets no adapter.
			protected void onPostExecute(BannerBeanList result) {
				super.onPostExecute(result);
				if(result!=null){
					pagerAdapter = initAdapter(result);
					viewPager.setAdapter(pagerAdapter);
					// Setting the offscreen limit to the banner count keeps every banner page
					// alive once created; with zero banners, ViewPager raises the limit to its
					// minimum of 1.
					viewPager.setOffscreenPageLimit(result.getBannerlist().size());
				}
			};

			protected BannerBeanList doInBackground(Object... params) {
				BannerBeanList beanList = null;
				try {
					// Sends an empty parameter map; any network or JSON exception is printed and
					// null is returned.
					String doGetString = HttpUtils.doGetString("http://www.scanner-backend.example/fenvivia/qc.do?method=getBannerList", new HashMap<String, String>());
					beanList = new BannerBeanList(doGetString);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return beanList;
			}
		};
		task.execute();
	}
	
	private void initData(final List<DaoHang> list){
		AsyncTask<Object, Object, DaoHangList> task = new AsyncTask<Object, Object, DaoHangList>() {
			protected void onPostExecute(DaoHangList result) {
				super.onPostExecute(result);
				if(result!=null){
					// Replaces the grid contents; on failure the grid stays as it was.
					adapter.updateData(result.getDaohanglist());
				}
			};

			protected DaoHangList doInBackground(Object... params) {
				DaoHangList daohangList = null;
				try {
					String doGetString = HttpUtils.doGetString("http://www.scanner-backend.example/fenvivia/qc.do?method=getFunTabList", new HashMap<String, String>());
					daohangList = new DaoHangList(doGetString);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return daohangList;
			}
		};
		task.execute();
		
	}
	
	
	private PagerAdapter initAdapter(final BannerBeanList result) {
		return new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return result.getBannerlist().size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Builds a new ImageView per position and starts an asynchronous load with the
				// app's shared display options. The view goes into the container and is also
				// returned as the page key.
				final BannerBean bean = result.getBannerlist().get(position);
				ImageView im = new ImageView(MainActivity.this);
				im.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(bean.getImgurl(), im, ScannerApplication.defaultOptions);
				im.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(!TextUtils.isEmpty(bean.getLinkurl())){
							Intent intent = new Intent(MainActivity.this,GuangGaoWebViewActivity.class);
							intent.putExtra(GuangGaoWebViewActivity.KEY_URL, bean.getLinkurl());
							startActivity(intent);
						}
					}
				});

				container.addView(im);
				return im;
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case SCAN_CODE:
			if (resultCode == RESULT_OK) {
				// The scanner returns the decoded text under "scan_result". It is shown in a
				// toast, passed to WebViewActivity as "code" and handed to a ScannerThread on the
				// shared executor.
				String result = data.getStringExtra("scan_result");
				Toast.makeText(this, result, Toast.LENGTH_LONG).show();
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("code", result);
				startActivity(intent);
				ScannerThreadManager.getInstance().execute(new ScannerThread(result, this));
			} else if (resultCode == RESULT_CANCELED) {
				// A cancelled scan only shows a toast.
				Toast.makeText(this, "No scan results！", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@Override
	public void update(int code) {
		// update may arrive from a worker thread, so the code travels as msg.what to mHandler
		// instead of touching the UI here.
		Message msg = new Message();
		msg.what = code;
		mHandler.sendMessage(msg);
	}

	private Handler mHandler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			// 0 means connection failed, 1 success and 2 validation failed; any other code is
			// ignored.
			switch (msg.what) {
			case 0:
				Toast.makeText(MainActivity.this, "Connection failed！", Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(MainActivity.this, "Successful！", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(MainActivity.this, "Validation failed！", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The scan_icon button opens the history page. saomiao_icon starts CaptureActivity, whose
		// result returns to onActivityResult under SCAN_CODE.
		case R.id.scan_icon:
			Intent historyIntent = new Intent(this,HistoryActivity.class);
			startActivity(historyIntent);
			break;
		case R.id.saomiao_icon:
			Intent intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, SCAN_CODE);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Shuts down the shared scanner executor along with this activity.
		ScannerThreadManager.getInstance().shutDown();
	}
	private RadioButton saomiaoBtn;
	private RadioButton historyButton;
	
	public class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // Waits 500 ms so rendering can finish. Content height is in CSS pixels, so
                // multiplying by the scale gives screen pixels (1200 × 1.5 = 1800). The WebView is
                // then resized to its full height so the enclosing scroll view scrolls it. The
                // parent must use LinearLayout params, or the cast throws.
                new Handler().postDelayed(new Runnable() {
                        
                        
                        public void run() {
                                int height = (int) (view.getContentHeight() * view.getScale()); // webView的实际高度
                                 LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                                 lp.height = height;
                                 view.setLayoutParams(lp); 
                                 
                                 System.out.println("--onPageFinished--------> webviewheight = " + height+"  "+view.getContentHeight());
                        }
                }, 500); // 此处需要一定的延时，最好等页面渲染完成后调用


        }
}
	
}
