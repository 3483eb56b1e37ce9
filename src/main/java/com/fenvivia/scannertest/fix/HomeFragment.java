/*
 * Builds the home tab from a "more" image, an embedded index page, a navigation grid and a banner
 * ViewPager. The grid and the banners are filled by two AsyncTasks. Each fetches JSON over HTTP
 * off the main thread and parses it into DaoHangList or BannerBeanList, then applies the result in
 * onPostExecute on the main thread; a failed fetch leaves that part unchanged. Taps open URLs in
 * UrlWebClientActivity or GuangGaoWebViewActivity, except a grid entry whose link is "scan", which
 * starts the host's scanner. The embedded WebView is resized to its content height after each page
 * finishes loading.
 */
package com.fenvivia.scannertest.fix;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvivia.scannertest.BannerBean;
import com.fenvivia.scannertest.BannerBeanList;
import com.fenvivia.scannertest.DaoHangList;
import com.fenvivia.scannertest.GuangGaoWebViewActivity;
import com.fenvivia.scannertest.MyScrollView;
import com.fenvivia.scannertest.R;
import com.fenvivia.scannertest.ScannerApplication;
import com.fenvivia.scannertest.UrlWebClientActivity;
import com.fenvivia.scannertest.mode.DaoHang;
import com.fenvivia.scannertest.mode.DaohangAdapter;
import com.fenvivia.scannertest.mode.MyGridView;
import com.fenvivia.scannertest.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends Fragment {
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private DaohangAdapter adapter;
    /**
     * Starting data for the grid adapter; the fetched navigation list reaches the adapter through
     * updateData and is not added here.
     */
    private List<DaoHang> list = new ArrayList<DaoHang>();

    private MyGridView daohangGridView;

    private MainFixActivity mActivity;
    private MyScrollView mScrollView;
    private ImageView ivMore;

    private WebView webView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainFixActivity; the grid's scan entry and every intent started here
        // go through it.
        mActivity = (MainFixActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater fragmentInflater = LayoutInflater.from(container.getContext());
        View fragmentView = fragmentInflater.inflate(R.layout.fragment_home, null);

        daohangGridView = (MyGridView)fragmentView.findViewById(R.id.daohang_gridview);
        mScrollView = (MyScrollView)fragmentView.findViewById(R.id.scrollview);
        webView = (WebView)fragmentView.findViewById(R.id.main_webview);
        ivMore = (ImageView)fragmentView.findViewById(R.id.more_img);

        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, UrlWebClientActivity.class);
                intent.putExtra("url", "http://www.service.example/fenvivia/backer/main!topright.action");
                startActivity(intent);
            }
        });

        initWebView();
        // The fetch starts before the adapter exists, but onPostExecute runs later on the main
        // thread, after onCreateView has returned, so adapter is assigned by then.
        initData(list);
        adapter = new DaohangAdapter(list);
        daohangGridView.setAdapter(adapter);

        daohangGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the clicked entry from the adapter's current data; a link of exactly
                // "scan" starts the camera scan instead of opening a page.
                if ("scan".equals(adapter.getData().get(position).getLinkurl())){
                    mActivity.scan();
                }else {
                    Intent intent = new Intent(mActivity, UrlWebClientActivity.class);
                    intent.putExtra("url", adapter.getData().get(position).getLinkurl());
                    startActivity(intent);
                }
            }
        });

        // Assigned before getData starts the banner fetch, because that task's onPostExecute sets
        // the adapter on it.
        viewPager = (ViewPager)fragmentView.findViewById(R.id.viewpager);

        getData();


        return fragmentView;

    }

    private void initWebView(){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new MyWebViewClient());
        webView.addJavascriptInterface(new JsObject(), "FenviVia");
        webView.loadUrl("http://www.service.example/fenvivia/backer/main!index.action");

        // Returning false leaves each touch unconsumed, so the WebView still does its own
        // scrolling and tap handling.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }
    private void initData(List<DaoHang> list) {
        new AsyncTask<Object, Object, DaoHangList>(){
            @Override
            protected void onPostExecute(DaoHangList daoHangList) {
                super.onPostExecute(daoHangList);
                // A null result means the request or the parsing threw in doInBackground; the grid
                // then keeps its current data.
                if (daoHangList != null) {
                    adapter.updateData(daoHangList.getDaohanglist());
                }
            }

            @Override
            protected DaoHangList doInBackground(Object... params) {
                DaoHangList result = null;
                // Any exception from the HTTP call or from the DaoHangList constructor is caught,
                // so the task returns null instead of failing.
                try {
                    String json = HttpUtils.doGetString("http://www.service.example/fenvivia/qc.do?method=getFunTabList", new HashMap<String, String>());
                    result = new DaoHangList(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }.execute();
    }

    /**
     * 加载轮播图片数据
     */
    private void getData() {
        new AsyncTask<Object, Object, BannerBeanList>(){

            @Override
            protected void onPostExecute(BannerBeanList beanList) {
                super.onPostExecute(beanList);
                if (null != beanList) {
                    //更新图片列表viewpager
                    pagerAdapter = initAdapter(beanList);
                    viewPager.setAdapter(pagerAdapter);
                    // Keeps every banner page alive: with 4 banners the limit is 4, so all pages
                    // stay in range while swiping. ViewPager raises a limit below 1 to 1.
                    viewPager.setOffscreenPageLimit(beanList.getBannerlist().size());
                }
            }

            @Override
            protected BannerBeanList doInBackground(Object... params) {
                BannerBeanList result = null;
                try {
                    String json = HttpUtils.doGetString("http://www.service.example/fenvivia/qc.do?method=getBannerList", new HashMap<String, String>());
                    result = new BannerBeanList(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }.execute();
    }

    /**
     * 图片适配器
     */
    private PagerAdapter initAdapter(final BannerBeanList result) {
        // Pages come from the fetched result captured here; each page is a new ImageView added to
        // the container and returned as the page key.
        return new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the key, so an identity check
                // matches a page to its view.
                return view == object;
            }

            @Override
            public int getCount() {
                return result.getBannerlist().size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final BannerBean bean = result.getBannerlist().get(position);
                ImageView im = new ImageView(mActivity);
                im.setScaleType(ImageView.ScaleType.FIT_XY);
                // The image loads asynchronously through the shared ImageLoader with the
                // application's default options; FIT_XY stretches it to fill the page.
                ImageLoader.getInstance().displayImage(bean.getImgurl(), im, ScannerApplication.defaultOptions);
                im.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A banner whose link is null or empty does nothing when tapped.
                        if (!TextUtils.isEmpty(bean.getLinkurl())) {
                            Intent intent = new Intent(mActivity, GuangGaoWebViewActivity.class);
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

    public class JsObject{
        /**
         * Lets the page's script open any URL in UrlWebClientActivity.
         */
        @JavascriptInterface
        public void load(String url){
            Intent intent = new Intent(mActivity, UrlWebClientActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            // This Handler is bound to the main thread that calls onPageFinished; it waits 500 ms,
            // then reads the rendered height and applies it to the WebView.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The content height is unscaled, so it is multiplied by the scale: 1200 at
                    // scale 2.0 gives 2400 pixels.
                    int contentHeight = (int) (view.getContentHeight() * view.getScale());
                    // The cast requires the WebView's parent to be a LinearLayout; setting this
                    // height makes the WebView as tall as its content.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    params.height = contentHeight;
                    view.setLayoutParams(params);
                    System.out.println("--onPageFinished--------> webviewheight = " + contentHeight + "  " + view.getContentHeight());
                }
            }, 500);
        }
    }
}
