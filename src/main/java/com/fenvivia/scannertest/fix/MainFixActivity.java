/*
 * Hosts the main screen: a bottom bar of five radio buttons whose checked states are set by hand,
 * a content area showing one of four fragments created once in initView, and the camera scanner.
 * pageChanged and the handler's KEY_HOME case swap fragments with replace transactions on
 * rl_content, and skip the swap when the target is already added. A scan started from the bar or
 * from HomeFragment returns through onActivityResult, which opens WebViewActivity with the code.
 * Fragments call changeToMain from their JavaScript bridges, and the message it sends moves the
 * home switch onto the main thread.
 */
package com.fenvivia.scannertest.fix;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.fenvivia.scannertest.R;
import com.fenvivia.scannertest.WebViewActivity;

public class MainFixActivity extends Activity {

    private RadioButton homeButton;
    private RadioButton saomiaoBtn;
    private RadioButton historyButton;
    private RadioButton scoreButton;
    private RadioButton meButton;

    private RelativeLayout rlContent;
    private HomeFragment homeFragment;
    private HistoryFragment historyFragment;
    private ScoreFragment scoreFragment;
    private MeFragment meFragment;
    /**
     * Message code that the handler treats as "show the home fragment".
     */
    public static final int KEY_HOME = 0;
    /**
     * Intent extra key that BaseWebViewActivity sets when returning here, using the same string as
     * its value.
     */
    public static final String KEY_COMBACK = "back";

    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    public static final int SCAN_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_fix);
        initView();
    }

    private void initView() {
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        homeButton = (RadioButton) findViewById(R.id.main_icon);
        // historyButton is bound to the scan_icon view; pageChanged numbers follow the bar: 0
        // home, 1 history, 2 score, 3 me.
        historyButton = (RadioButton) findViewById(R.id.scan_icon);
        saomiaoBtn = (RadioButton) findViewById(R.id.saomiao_icon);
        scoreButton = (RadioButton) findViewById(R.id.zhongchou_icon);
        meButton = (RadioButton) findViewById(R.id.more_icon);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageChanged(0);
            }
        });

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageChanged(1);
            }
        });


        saomiaoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The scan button only updates the bar and opens the scanner; the content area
                // keeps showing the previous fragment.
                homeButton.setChecked(false);
                historyButton.setChecked(false);
                saomiaoBtn.setChecked(true);
                scoreButton.setChecked(false);
                meButton.setChecked(false);
                scan();
            }
        });

        scoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageChanged(2);
            }
        });

        meButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageChanged(3);
            }
        });

        // Each fragment instance is kept and reused, so isAdded tells pageChanged whether it is
        // already on screen.
        homeFragment = new HomeFragment();
        historyFragment = new HistoryFragment();
        scoreFragment = new ScoreFragment();
        meFragment = new MeFragment();
        // Shows home at startup, while the container is still empty.
        pageChanged(0);
    }

    private void pageChanged(int page){
        // Page numbers outside 0 to 3 match no case and change nothing.
        switch (page){
            case 0:
                homeButton.setChecked(true);
                historyButton.setChecked(false);
                saomiaoBtn.setChecked(false);
                scoreButton.setChecked(false);
                meButton.setChecked(false);
                // Tapping the tab already shown only resets the buttons.
                if (!homeFragment.isAdded()) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.rl_content, homeFragment);
                    // Only the first home transaction, made while rl_content is empty, skips the
                    // back stack, so Back from the first screen leaves the activity instead of
                    // revealing an empty container.
                    if (getFragmentManager().findFragmentById(R.id.rl_content) != null) {
                        transaction.addToBackStack(null);
                    }
                    transaction.commit();
                }
                break;
            case 1:

                homeButton.setChecked(false);
                historyButton.setChecked(true);
                saomiaoBtn.setChecked(false);
                scoreButton.setChecked(false);
                meButton.setChecked(false);

                if (!historyFragment.isAdded()) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.rl_content, historyFragment);
                    // This switch goes on the back stack, so Back returns to the previous
                    // fragment.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                break;
            case 2:

                homeButton.setChecked(false);
                historyButton.setChecked(false);
                saomiaoBtn.setChecked(false);
                scoreButton.setChecked(true);
                meButton.setChecked(false);

                if (!scoreFragment.isAdded()) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.rl_content, scoreFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                break;
            case 3:

                homeButton.setChecked(false);
                historyButton.setChecked(false);
                saomiaoBtn.setChecked(false);
                scoreButton.setChecked(false);
                meButton.setChecked(true);

                if (!meFragment.isAdded()) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.rl_content, meFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                break;
        }
    }

    public void scan(){
        Intent openCameraIntent = new Intent(this, CaptureActivity.class);
        startActivityForResult(openCameraIntent, SCAN_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case SCAN_CODE:
                // On RESULT_OK, data must be present; the decoded text is read from the
                // scan_result extra and passed on as WebViewActivity's code extra.
                if (resultCode == RESULT_OK) {
                    String res = data.getStringExtra("scan_result");
                    Toast.makeText(this, res, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("code", res);
                    startActivity(intent);
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "No scan results！", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * even when the message comes from a bridge thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case KEY_HOME:
                    homeButton.setChecked(true);
                    historyButton.setChecked(false);
                    saomiaoBtn.setChecked(false);
                    scoreButton.setChecked(false);
                    meButton.setChecked(false);
                    // Same as pageChanged(0), except that this transaction always goes on the back
                    // stack.
                    if (!homeFragment.isAdded()) {
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.rl_content, homeFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                    break;
            }
        }
    };

    public void changeToMain(){
        // Sending a message instead of switching directly keeps the fragment transaction on the
        // main thread, since bridge methods run on a WebView thread.
        Message msg = new Message();
        msg.what = KEY_HOME;
        mHandler.sendMessage(msg);
    }
}
