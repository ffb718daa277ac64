/*
 * Shows a settings screen with two checkboxes, keeps their state as one digit in the app-private
 * file "setting2.txt", and changes the phone's ringer mode to match. onCreate loads the layout,
 * adds a banner ad, sets the labels for the device language, restores the boxes from the saved
 * digit, then sends each box click to setting. setting rebuilds the digit from both boxes, saves
 * it, and adjusts ring volume and ringer mode through AudioManager. The file helpers read and
 * write whole file contents as bytes, and the ad callbacks do nothing.
 */
package org.almetor.android.kondou;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class setting extends Activity implements AdListener {
	private CheckBox cbx1, cbx2;
	private TextView tx1, tx2, tx3;
	private LinearLayout mLinearLayout;
	private ImageView ivc1, ivc2;


    /**
     * Must run after setContentView, since it looks up the LLad container in the inflated layout
     * to hold the banner.
     */
    private void setAd(){

    	// Create an ad.
    	mLinearLayout = (LinearLayout)findViewById(R.id.LLad);

    	//AdSenceのIDとサイズを指定して新規作成
    	AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
    	// The activity gets the ad events, but its callbacks below ignore them.
    	adView.setAdListener( this );

    	// Initiate a generic request to load it with an ad.
    	AdRequest adRequest = new AdRequest();

    	//広告を取得
    	adView.loadAd(adRequest);

    	//linear layoutに追加
    	mLinearLayout.addView( adView );

    }
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		setAd();
		
		// The views are found before setText and the restore step, which both use these fields.
		tx1 = (TextView)findViewById(R.id.TextView01);
		tx2 = (TextView)findViewById(R.id.TextView02);
		tx3 = (TextView)findViewById(R.id.TextView03);
		cbx1 = (CheckBox)findViewById(R.id.CheckBox01);
		cbx2 = (CheckBox)findViewById(R.id.CheckBox02);
		setText();

		try {
			// The digit codes cbx1 as 2 and cbx2 as 1, so "3" means both checked. If the file is
			// missing, as on first run, the read throws and is caught, so the boxes keep their
			// layout defaults; any other text also leaves them unchanged.
			String savedCode =file2str(this,"setting2.txt");
			if (savedCode.equals("0") ){
				cbx1.setChecked(false);
				cbx2.setChecked(false);	
			} else if (savedCode.equals("1")){
				cbx1.setChecked(false);
				cbx2.setChecked(true);				
			} else if (savedCode.equals("2")){
				cbx1.setChecked(true);
				cbx2.setChecked(false);				
			} else if (savedCode.equals("3")){
				cbx1.setChecked(true);
				cbx2.setChecked(true);				
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A CheckBox toggles before its click listener runs, so setting sees the new checked
		// state; the argument tells which box was clicked.
		cbx1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				setting(1);
		    	}
		    	});
		
		cbx2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				setting(2);
		    	}
		    	});
	}
	
	/**
	 * Picks Japanese text when the default locale's language is "ja", otherwise English.
	 */
	private void setText(){
		Locale lo = Locale.getDefault();
		if (lo.getLanguage().equals("ja")){
			tx1.setText("サイレントモードに設定しようとした際に、強制的にバイブレーションモードに変更します。");
			tx2.setText("マナーモードを解除しようとした際に、強制的にバイブレーションモードに変更します。");
			tx3.setText("両方をチェックした場合、常にマナーモードに固定します。");
			cbx1.setText("サイレントモードを使用しない");
			cbx2.setText("着信音を使用しない");
		}else{
			tx3.setText("both checked,always set vibrate mode.");
			tx1.setText(" use only vibrate or ringer mode.");
			tx2.setText(" use only vibrate or silent mode.");
				cbx1.setText("Never silent.");
				cbx2.setText("Never ring.");
		}
	}
	
	/* 設定保存 */
	private void setting(int clickedBox){
	    // Each branch saves the digit first and then changes the ringer, so a failed save skips
	    // the ringer change.
	    AudioManager audio = (AudioManager)getSystemService(AUDIO_SERVICE);
		if (cbx1.isChecked()){
			if (cbx2.isChecked()){
				try {
					str2file(getBaseContext(), "3", "setting2.txt");
					/* チェックが付いたらバイブレーションに */
					audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
					audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}else{
				/* チェックが付いたらバイブレーションに */
				try {
					str2file(getBaseContext(), "2", "setting2.txt");
					// With only "never silent" checked, only silent mode becomes vibrate; normal
					// and vibrate stay as they are.
					if (audio.getRingerMode()==AudioManager.RINGER_MODE_SILENT) {
						/* サイレントモードの状態でチェックを入れたらバイブレーションモードに変更 */
						audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
						audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (cbx2.isChecked()){
				try {
					str2file(getBaseContext(), "1", "setting2.txt");
					// With only "never ring" checked, normal or silent mode becomes vibrate.
					if (audio.getRingerMode()!=AudioManager.RINGER_MODE_VIBRATE) {
						/* バイブレーション以外の状態でチェックを入れたらバイブレーションモードに変更 */
						audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
						audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}else{
				try {
					str2file(getBaseContext(), "0", "setting2.txt");	
					// With both boxes now clear, clickedBox tells which box was just unchecked: 2
					// restores normal ringing at half the maximum ring volume (integer division,
					// so a maximum of 7 gives 3); 1 switches to vibrate instead.
					if (clickedBox==2) {
						int volume = audio.getStreamMaxVolume(AudioManager.STREAM_RING) / 2;
						audio.setStreamVolume(AudioManager.STREAM_RING, volume, 0);
						audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					}else{
						audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
		}
	}
	
	/* file to string */
	private static String file2str(Context context, String file) throws Exception {
		byte [] fb = file2data(context, file);
		return new String(fb);
	}
	
	/* string to file */
	private static void str2file(Context context, String str, String file) throws Exception{
		// Converts the string to bytes with the platform default charset; the saved digits are
		// plain ASCII.
		data2file(context, str.getBytes(), file);
	}

	/* data to file */
	private static void data2file(Context context, byte[] data, String file) throws Exception {
		OutputStream os = null;
		try {
			// MODE_PRIVATE replaces any old file contents, so the file only ever holds the latest
			// digit.
			os = context.openFileOutput(file, MODE_PRIVATE);
			os.write(data, 0, data.length);
			os.close();
		} catch (Exception e) {
			// On failure, closes the stream if it was opened and rethrows the first exception to
			// the caller.
			try {
				if (os!= null) os.close();
			} catch (Exception e2) {}
		throw e;
		}
	}

	/* file to data */
	private static byte[] file2data(Context context, String file) throws Exception {
		// Reads in chunks of up to 1024 bytes and stops when read returns -1 at end of file (or
		// 0), so a one-byte file gives a one-byte array.
		byte[] data = new byte[1024];		
		InputStream is = null;
		ByteArrayOutputStream baos = null;

		try {
			is = context.openFileInput(file);
			baos = new ByteArrayOutputStream();

			while(true) {
				int size = is.read(data);
				if (size <= 0) {
					break;
				}
				baos.write(data, 0, size);
			}
			baos.close();
			is.close();
			return baos.toByteArray();

		} catch (Exception e) {

			try {
				if (is != null) is.close();
				if (baos != null) baos.close();
			} catch (Exception e2) {}
		throw e;
			
		}
	}

	/**
	 * The ad callbacks are empty, so ad load failures and screen changes have no effect here.
	 */
	@Override
    public void onDismissScreen(Ad ad) {
    }

    	@Override
    	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
    	}

    	@Override
    	public void onLeaveApplication(Ad ad) {
    	}

    	@Override
    	public void onPresentScreen(Ad ad) {
    	}

    	@Override
    	public void onReceiveAd(Ad ad) {
    	}
	
	/* 表示言語判定 */
	public static Boolean isJP(){
		// Uses the same "ja" test as setText and returns a boxed Boolean.
		Locale lo = Locale.getDefault();
		if (lo.getLanguage().equals("ja")){
			return true;
		} else {
			return false;
		}
	}
}
