/*
 * A fragment that runs numbered puzzle steps. For each step it reads the answer from QueryDB and
 * shows a raw image named after the step number. Keypad digits build up in btnTxt, and a check
 * button compares them with that answer. Prev, Next and correct answers all go through
 * getQuestion. When stepID % 4 is 3, and a question has already been shown, getQuestion shows an
 * interstitial ad first, and the question follows once the ad closes. Hints cost one key from the
 * database count shown on the hint button; with no keys left, MyBilling opens instead.
 */
package com.beltenia.brainbreak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigInteger;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ShowImg extends Fragment {

	Activity activity;	
	Button btnDelete, btnCheck, btnN1,btnN2,btnN3,btnN4,btnN5,btnN6,btnN7,btnN8,btnN9,btnN0, btnAnswer, btnADhint;

	View v, lay1, lay2;
	TextView textStep;
	ImageButton imgBtnNext, imgBtnPrev;
	MediaPlayer mp;
	btnClickListener listener;
	ImageView img1;
	BitmapDrawable content;
	/**
	 * onCreateView overwrites this with the highest step in the database, so the game resumes
	 * there rather than at 0.
	 */
	int stepID = 0; //DB에서 가져오기
	int maxStepID = 35; //DB에서 가져오기
	String questionImg , hintImg , answerImg; //stepID 에 맞추어서 불러옴
	String btnTxt = ""; //setting button Number
	/**
	 * 0 means no digit has been typed since the last check or delete: onClick then empties btnTxt,
	 * and both check buttons refuse to check.
	 */
	int flagBtn = 0; //btn 현재 작업상태		
	String cName = "";
	int stepAnswer ; //db에서 불러옴..
	QueryDB db;
	int hartCnt = 0;
	/**
	 * Holds stepID % 4; a value of 3 marks a step that is preceded by an ad.
	 */
	int isAD = 0;
	/**
	 * Becomes 1 after the first showQuestion, so the step opened on creation never waits behind an
	 * ad.
	 */
	int isFirst = 0;
	private InterstitialAd interstitialAd; //AD setting		

	// message 3 opens the hint dialog, or the answer dialog when cName is "stepAnswer"
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 3:
					String str = "h";
					if (cName == "stepAnswer") {
						str = "a";
					}
					CustomDialog dialog = new CustomDialog(activity, stepID, str, winX, winY);
					dialog.show();
					break;
				default:
					break;
			}
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 				
		v = inflater.inflate(R.layout.show_img, null);
		activity = getActivity();	
		// Ad loading starts at creation so an ad can be ready by the first step with remainder 3.
		setFullAd();
		lay1 = v.findViewById(R.id.lay1);
		lay2 = v.findViewById(R.id.lay2);
		db = new QueryDB(activity);
		maxStepID = db.selectMaxStepID();
	
		// Resumes at the highest step recorded in the database.
		stepID = maxStepID;
	
		// Measured before any listener is attached, so winX and winY are set before a hint dialog
		// can use them.
		checkWindowSize();
		listener = new btnClickListener();
		btnAnswer = (Button) v.findViewById(R.id.btnAnswer);
		btnDelete = (Button) v.findViewById(R.id.btnDelete);
		btnCheck = (Button) v.findViewById(R.id.btnCheck);
		btnN1 = (Button) v.findViewById(R.id.btnN1);
		btnN2 = (Button) v.findViewById(R.id.btnN2);
		btnN3 = (Button) v.findViewById(R.id.btnN3);
		btnN4 = (Button) v.findViewById(R.id.btnN4);
		btnN5 = (Button) v.findViewById(R.id.btnN5);
		btnN6 = (Button) v.findViewById(R.id.btnN6);
		btnN7 = (Button) v.findViewById(R.id.btnN7);
		btnN8 = (Button) v.findViewById(R.id.btnN8);
		btnN9 = (Button) v.findViewById(R.id.btnN9);		
		btnN0 = (Button) v.findViewById(R.id.btnN0);
		textStep = (TextView) v.findViewById(R.id.textStep);
		imgBtnPrev = (ImageButton) v.findViewById(R.id.imgBtnPrev);
		imgBtnNext = (ImageButton) v.findViewById(R.id.imgBtnNext);
		btnADhint = (Button) v.findViewById(R.id.btn_hint);
		imgBtnPrev.setOnClickListener(listener);
		imgBtnNext.setOnClickListener(listener);
		btnADhint.setOnClickListener(listener);
		btnCheck.setOnClickListener(listener);
		btnDelete.setOnClickListener(listener);
		btnAnswer.setOnClickListener(listener);
		btnN1.setOnClickListener(listener);
		btnN2.setOnClickListener(listener);
		btnN3.setOnClickListener(listener);
		btnN4.setOnClickListener(listener);
		btnN5.setOnClickListener(listener);
		btnN6.setOnClickListener(listener);
		btnN7.setOnClickListener(listener);
		btnN8.setOnClickListener(listener);
		btnN9.setOnClickListener(listener);			
		btnN0.setOnClickListener(listener);
		
		img1 = (ImageView) v.findViewById(R.id.imageHA);
		// Captures the drawable from the layout once; showQuestion recycles its bitmap before
		// loading a step image.
		content = (BitmapDrawable) img1.getDrawable();	
		
		setHart();
		getQuestion();
		return v;
		
	}	


	class btnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// With no digits pending, every click starts from an empty buffer, so the first digit
			// after a check or delete begins a new number.
			if(flagBtn==0) btnTxt = "";
	
			switch(v.getId()) {
				case R.id.imgBtnPrev :
					// Keeps stepID at 1 or above.
					if(stepID>1){
						stepID--;
						getQuestion();
					}else{
						displayMsg("first question!");
					}
					break;
				case R.id.imgBtnNext :
					// No upper bound here; showQuestion steps back when the database has no row
					// for the new step.
					stepID++;		
					getQuestion();
					break;
				case R.id.btn_hint :
					cName = "stepHint";
					hartCnt = db.getHart();
					if(hartCnt < 1) {
						displayMsg("you need more key for hint");	
						Intent intent = new Intent(activity, MyBilling.class);					
						startActivity(intent);						
					}else{				
						//보유한 Key 감소시킨다.
						db.updateHart(-1);
						setHart(); // 키 설정 다시하기		
						@SuppressWarnings("static-access")
						CustomDialog dialog = new CustomDialog(activity, stepID, "h", winX, winY);							
						dialog.show(); 			
					}								
					break;					
				case R.id.btnAnswer :
					if (flagBtn==0){
						displayMsg("please insert correct Number");
					}else{
						// Both check buttons behave the same and only check once at least one
						// digit was typed.
						flagBtn = 1;
						checkAnswer();
					}					
					break;
				case R.id.btnCheck:
					if (flagBtn==0){
						displayMsg("please insert correct Number");
					}else{
						flagBtn = 1;
						checkAnswer();
					}
					break;
				case R.id.btnDelete :
					btnAnswer.setText("");
					// Only the flag and the label are cleared here; btnTxt is emptied on the next
					// click because the flag is 0.
					flagBtn = 0;
					break;					
				case R.id.btnN1 :
					settingBtnN("1");				
					break;
				case R.id.btnN2 :
					settingBtnN("2");	
					break;
				case R.id.btnN3 :
					settingBtnN("3");	
					break;
				case R.id.btnN4 :
					settingBtnN("4");	
					break;
				case R.id.btnN5 :
					settingBtnN("5");	
					break;
				case R.id.btnN6 :
					settingBtnN("6");	
					break;
				case R.id.btnN7 :
					settingBtnN("7");	
					break;
				case R.id.btnN8 :
					settingBtnN("8");	
					break;
				case R.id.btnN9 :
					settingBtnN("9");	
					break;					
				case R.id.btnN0 :
					settingBtnN("0");	
					break;
				
			}/*switch*/
				
			}/*onClick*/
		}/*class btnClickListener*/		
	
	public void setImg(){
		// For stepID 7 this gives "step7_q", "step7_h" and "step7_a"; only the question name is
		// loaded in this class.
		questionImg = "step" + stepID + "_q";
		hintImg = "step" + stepID + "_h";
		answerImg = "step" + stepID + "_a";
	}
	public void settingBtnN(String number){
		// Digits append as text: pressing 1 then 2 gives "12".
		btnTxt += number;
		flagBtn = 1;
		btnAnswer.setText(btnTxt);
	}
	public void setHart(){
		btnADhint.setText("hint : "+db.getHart());
	}

	public void showQuestion(){
		isFirst = 1;
		// Index 0 is the step's id (0 when the database has no row) and index 1 its answer.
		int[] stepArray = db.selectStepID(stepID);	
		int xstepID = stepArray[0];
		if(xstepID == 0) {
			displayMsg("This question first!");
			// Undoes the move: stepping from 11 to 12 with no row returns to 11, and the label and
			// image stay on step 11.
			stepID--;
		}else{	
			stepAnswer = stepArray[1];
		
			textStep.setText("Step "+stepID);
			setImg();
			Bitmap oldbm;
			if(content!=null){
				oldbm = content.getBitmap();	    	   
				if(oldbm != null) oldbm.recycle();
			}
			// Looks the image up by name among the app's raw resources.
			int intFileName = getResources().getIdentifier(questionImg, "raw", activity.getPackageName());
	
	
			Animation animationFadeIn = AnimationUtils.loadAnimation(activity, R.anim.fadein);        
			img1.setAnimation(animationFadeIn);
     
			img1.setImageResource(intFileName);
	
		}
	}
	public void getQuestion(){	
		// stepID 7 gives 3, so an ad comes first; stepID 8 gives 0, so the question shows
		// directly.
		isAD = stepID % 4;
		if(isAD == 3 && isFirst >0) {
			displayAD();
		}else{
			showQuestion();
		}
	}
	public void checkAnswer(){
		// Parsing to BigInteger lets long digit strings compare without int overflow, and "007"
		// equals 7.
		BigInteger tempAnswer = new BigInteger(btnTxt);
		if(tempAnswer.equals(BigInteger.valueOf(stepAnswer))){
			playRawSound(1);
			// The solved step is stored before moving on.
			db.updateStep(stepID);
			// Step 35 is treated as the last one: the player stays there and gets a message.
			if(stepID==35){
				displayMsg("You solved all the question. very good!");				
			}else{
				stepID++;
				getQuestion();
			}
			btnAnswer.setText("answer");
		}else{
			displayMsg("incorrect :)");
			playRawSound(0);
		}
		// Runs after right and wrong answers alike, so the next digit starts a new number.
		flagBtn = 0;
		btnTxt = "";
	}

	public void playRawSound(int flagCorrect){	
		try{
			// The previous player is released before a new one is created; any exception is
			// printed and play goes on.
			if(mp != null) mp.release();
			if(flagCorrect == 1){
				mp = MediaPlayer.create(activity, R.raw.o_sound);				
				mp.start();
			}else{
				mp = MediaPlayer.create(activity, R.raw.x_sound);			
				mp.start();
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
	public void displayMsg(String msg){
		 Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
	
	public void setLoadingView(boolean isView){
		
		// true shows lay1, hides lay2 and passes 0 to MainActivity.setLoading; false does the
		// reverse and passes 1.
		lay1.setVisibility(View.GONE);
		
		if(isView){
			  lay1.setVisibility(View.VISIBLE);
			  lay2.setVisibility(View.GONE);
			  ((MainActivity) getActivity()).setLoading(0);
		 }else{
			  lay2.setVisibility(View.VISIBLE);
			  lay1.setVisibility(View.GONE);
			  ((MainActivity) getActivity()).setLoading(1);
		 }
 	
	 }
	
	int winX, winY;
	//window 사이즈 구하기	
	@SuppressLint("NewApi")
	public void checkWindowSize(){
        Context myContext = activity.getApplicationContext();
        WindowManager wm = (WindowManager) myContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // The default display's size in pixels, later passed to CustomDialog.
        display.getSize(size);
        winX = size.x;
        winY = size.y;
		}

	private void setFullAd( ) { 
        interstitialAd = new InterstitialAd(activity); 
        // The ad unit id comes from a string resource.
        interstitialAd.setAdUnitId(getResources().getString(R.string.adID)); 
        AdRequest adRequest1 = new AdRequest.Builder().build(); 
        interstitialAd.loadAd(adRequest1); 
        interstitialAd.setAdListener(new AdListener() { 
            @Override 
            public void onAdClosed() { 
            	// stepID has already moved when the ad was shown, so closing it shows the pending
            	// question. The next ad is then loaded for a later step.
            	showQuestion();
                AdRequest adRequest1 = new AdRequest.Builder().build(); 
                interstitialAd.loadAd(adRequest1); 
            }        
             
        }); 
    } 
    public void displayAD() { 
        // When an ad shows, the question waits until onAdClosed.
        if (interstitialAd.isLoaded()) { 
            interstitialAd.show(); 
        } else {
            // no ad to show, so load the question right away
            showQuestion();
        }
    } 
}
