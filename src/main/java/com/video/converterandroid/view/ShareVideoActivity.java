/*
 * Plays one video file, named by path in the launching intent, in a VideoView with a play/pause
 * toggle, a seek bar and elapsed and total time labels. It also offers sharing, deleting and
 * opening the file in another player. The playing flag and the progressUpdater runnable keep the
 * seek bar and position label in step; the handler reschedules the runnable every 200 ms while
 * playing. Pause, share, delete and completion each remove that runnable from the handler. The
 * isfrommain extra decides whether leaving returns to start_activity or just finishes, and a
 * delete hands the caller its position back as the result.
 */
package com.video.converterandroid.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.totalvideoconveter.forandroidvideoeditor.R;
import com.video.converterandroid.InterstitialAds;
import com.video.filelist.util.MimeTypeParser;
import com.video.filelist.util.MimeTypes;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParserException;

public class ShareVideoActivity extends Activity   implements SeekBar.OnSeekBarChangeListener  {

  Uri fileUri;
  String filePath;

  /**
   * Created on the UI thread, so progressUpdater runs there and may touch views.
   */
  Handler handler = new Handler();

  Button backButton;
  Button playButton;
  Button externalPlayButton;
  Button shareButton;
  Button deleteButton;

  TextView fileNameLabel;
  TextView fileNameLabelAlt;
  TextView positionLabel;
  TextView durationLabel;

  RelativeLayout playerLayout;
  LinearLayout videoLayout;
  LinearLayout buttonLayout;

  VideoView videoView;

  SeekBar seekBar;

  /**
   * onCreate replaces this with the isfrommain extra, which defaults to false when absent.
   */
  Boolean fromMainScreen = true;
  private MimeTypes mMimeTypes;

  private PowerManager.WakeLock wakeLock;
  private PowerManager powerManager;
  /**
   * Tracks what the play button shows. It is flipped on each tap rather than read from the
   * VideoView, so every path that stops playback must also set it back to false.
   */
  Boolean playing = false;

  int durationMs = 0;

  Context context;
  
  /**
   * Index of this video in the caller's list, sent back in the result after a delete.
   */
  int position = 0;

  View.OnClickListener playPauseListener = new View.OnClickListener() {
    public void onClick(View v) {

      if (playing) {
          videoView.pause();	
          handler.removeCallbacks(progressUpdater);
          playButton.setBackgroundResource(R.drawable.play);
        } else {
        	// Starting from the seek bar position resumes at the last progress update or where the
        	// user dropped the thumb; after completion that position is 0.
        	videoView.seekTo(seekBar.getProgress());	
        	videoView.start();	
            // The first progress update comes 200 ms after start; progressUpdater schedules each
            // later one itself.
            handler.postDelayed(progressUpdater, 200);
            playButton.setBackgroundResource(R.drawable.pause);
        }
      playing = !playing;
    }
  };

  View.OnClickListener deleteListener = new View.OnClickListener() {
    public void onClick(View v) {

        // Playback is paused before asking, and it stays paused if the user answers No.
        if (videoView.isPlaying()) {
        	videoView.pause();	
          handler.removeCallbacks(progressUpdater);
          playButton.setBackgroundResource(R.drawable.play);
          playing = false;
        }

      DialogInterface.OnClickListener deleteConfirmDialogClickListener =
              new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              switch (which){
                case DialogInterface.BUTTON_POSITIVE:
        	              File file = new File(filePath);
        	              if(file.exists()){
        	            	 // The media store row for the same path is removed too, so grids that
        	            	 // query the media store no longer list the video. If the file is
        	            	 // already gone, nothing is deleted and no toast is shown, yet the
        	            	 // screen still closes below.
        	            	 file.delete();
        	            	 getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        	            			  MediaStore.Video.Media.DATA + "=?" , new String[]{filePath});	
        	            	 Toast.makeText(context,"Video Deleted Successfully.",Toast.LENGTH_SHORT).show();
        	              }
                	if(fromMainScreen){
                		finish();
        				
        				Intent intent = new Intent(ShareVideoActivity.this,
        						start_activity.class);
        				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
        						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
        				startActivity(intent);
                	}else{
                		// RESULT_OK with the position answers the startActivityForResult call that
                		// VideoRowAdapter makes in mode 2 with request code 99.
                		Intent intent = new Intent();
                		intent.putExtra("position", position);
                		setResult(RESULT_OK, intent);	
                		finish(); 
                	}
                  break;

                case DialogInterface.BUTTON_NEGATIVE:
                  break;
              }
            }
          };

      AlertDialog.Builder builder = new AlertDialog.Builder(context );
      builder.setMessage("Delete this video?")
              .setPositiveButton("Yes", deleteConfirmDialogClickListener )
              .setNegativeButton("No", deleteConfirmDialogClickListener).show();
    }
  };

  View.OnClickListener externalPlayListener = new View.OnClickListener() {
    public void onClick(View v) {
    	Intent intent = new Intent(Intent.ACTION_VIEW);
      	File file = new File(filePath);
      	// The MIME type is looked up by file name in the table parsed from R.xml.mimetypes in
      	// onCreate, so the system can match apps registered for that type.
      	String mimeType = mMimeTypes.getMimeType(file.getName());
      	intent.setDataAndType(Uri.fromFile(file), mimeType);
      	ShareVideoActivity.this.startActivity(intent);
    }
  };

  View.OnClickListener shareListener = new View.OnClickListener() {
    public void onClick(View v) {
        if (videoView.isPlaying()) {
        	videoView.pause();	
          handler.removeCallbacks(progressUpdater);
          playButton.setBackgroundResource(R.drawable.play);
          playing = false;
        }

      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Video Converter");
      shareIntent.setType("video/*");
      // The video goes out as a file URI in EXTRA_STREAM; the subject and text extras are there
      // for apps that read them.
      shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
      shareIntent.putExtra(Intent.EXTRA_TEXT, "video");

      ShareVideoActivity.this.startActivity(Intent.createChooser(shareIntent, "Where to Share?"));
    }
  };

  Runnable progressUpdater = new Runnable() {
    @Override
    public void run() {
      // Example: at 65,432 ms the bar moves to 65432 and the label reads 01:05, since onPrepared
      // set the bar's max to the duration in milliseconds.
      if (videoView.isPlaying()) {
        int elapsedMs = videoView.getCurrentPosition();
        seekBar.setProgress(elapsedMs);
        try {
			positionLabel.setText(formatTime(elapsedMs));
		} catch (ParseException e) {
			e.printStackTrace();
		}
        // Only an exact match with the duration resets to the start here; otherwise, once playback
        // stops, the branch below moves the bar to the end.
        if(elapsedMs == durationMs) {
          seekBar.setProgress(0);
          positionLabel.setText("00:00");
          handler.removeCallbacks(progressUpdater);
        } else {
          handler.postDelayed(progressUpdater, 200);
        }
      } else {
        // not playing any more, set seekbar to end
        seekBar.setProgress(durationMs);
        try {
			positionLabel.setText(formatTime(durationMs));
		} catch (ParseException e) {
			e.printStackTrace();
		}
        handler.removeCallbacks(progressUpdater);
      }
    }
  };

  @Override
  public void onBackPressed() {
	  // Opened from the main screen, back returns to start_activity with the activities above it
	  // cleared; opened from a list, it just finishes back to that list.
	  if(fromMainScreen){
		  finish();
			
			Intent intent = new Intent(ShareVideoActivity.this,start_activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
	                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
	  }else{
		  finish();
	  }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.lay_share_video_view);

    InterstitialAds.showInterstitial(this);

    powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
    wakeLock = powerManager.newWakeLock(
        PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");

    // The path is required: new File(filePath) below throws a NullPointerException if the extra is
    // missing.
    filePath = this.getIntent().getStringExtra("videofilename");
    fileUri = Uri.parse("file://" + filePath);

    context = this;

    videoLayout = (LinearLayout) findViewById(R.id.ll_view);
    buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
    shareButton = (Button) findViewById(R.id.btnShare);
    shareButton.setOnClickListener(shareListener);

    deleteButton = (Button) findViewById(R.id.btn_delete);
    deleteButton.setOnClickListener(deleteListener);

    playButton = (Button) findViewById(R.id.btnPlay);
    playButton.setOnClickListener(playPauseListener);

    externalPlayButton = (Button) findViewById(R.id.playvideoexternal);
    
    externalPlayButton.setOnClickListener(externalPlayListener);

    videoView = (VideoView) findViewById(R.id.vvScreen);
    playerLayout = (RelativeLayout) findViewById(R.id.rl_videoplayer);
    playerLayout.setOnClickListener(playPauseListener);
    positionLabel = (TextView) findViewById(R.id.left_pointer);
    durationLabel = (TextView) findViewById(R.id.right_pointer);
    seekBar = (SeekBar) findViewById(R.id.sbVideo);
    seekBar.setOnSeekBarChangeListener(this);
    

    backButton = (Button) findViewById(R.id.btnBack);
	backButton.setOnClickListener(new Button.OnClickListener() {
		public void onClick(View v) {
			finish();
			Intent intent = new Intent(ShareVideoActivity.this,
					start_activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	});

    fileNameLabel = (TextView) findViewById(R.id.txt_filename);
    File file = new File(filePath);
    fileNameLabel.setText(file.getName());

    fileNameLabelAlt = (TextView) findViewById(R.id.txt_filename1);
    fileNameLabelAlt.setText(file.getName());

    try {
        // A parse failure is rethrown as a RuntimeException, so onCreate fails rather than leaving
        // mMimeTypes null for the external play button.
        mMimeTypes = new MimeTypeParser().parse(getResources().getXml(R.xml.mimetypes));
    } catch (XmlPullParserException e) {
        Log.e("Error", "PreselectedChannelsActivity: XmlPullParserException", e);
        throw new RuntimeException("PreselectedChannelsActivity: XmlPullParserException");
    } catch (IOException e) {
        Log.e("Error", "PreselectedChannelsActivity: IOException", e);
        throw new RuntimeException("PreselectedChannelsActivity: IOException");
    }

    // The player is shown and the buttons are hidden until a playback error swaps them.
    buttonLayout.setVisibility(View.GONE);
    videoLayout.setVisibility(View.VISIBLE);
    
    fromMainScreen = this.getIntent().getBooleanExtra("isfrommain",false);
    position = this.getIntent().getIntExtra("position", 0);
    
      videoView.setVideoPath( filePath);
      videoView.seekTo (100);
      videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
		
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			buttonLayout.setVisibility(View.VISIBLE);
		    videoLayout.setVisibility(View.GONE);
			// Returning true marks the error as handled, so the VideoView shows no error dialog
			// and onCompletion is not called for it.
			return true;
		}
	});

      videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
          // The seek bar's max is the duration in milliseconds, so progress values and seekTo
          // positions share one unit.
          durationMs = videoView.getDuration();
          seekBar.setMax(durationMs);

          
          positionLabel.setText("00:00");
          try {
			durationLabel.setText(formatTime(durationMs));
		} catch (ParseException e) {
			e.printStackTrace();
		}
        }
      });

      videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
        	videoView.seekTo (100);	
          playButton.setBackgroundResource(R.drawable.play);
          // Resetting to 0 makes the next play tap start from the beginning, since
          // playPauseListener seeks to the seek bar's progress.
          videoView.seekTo(0);
          seekBar.setProgress(0);
          positionLabel.setText("00:00");
          handler.removeCallbacks(progressUpdater);
          playing = false;
        }
      });

  }

  public static String formatTime(long millis) {
	    // Minutes are total minutes, not capped at 59, and seconds are what remains: 125,000 ms
	    // gives 2 minutes and 125 - 120 = 5 seconds, so 02:05, and 3,700,000 ms gives 61:40.
	    return String.format("%02d:%02d",
			        TimeUnit.MILLISECONDS.toMinutes(millis),
			        TimeUnit.MILLISECONDS.toSeconds(millis) - 
			        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
	}

  @Override
  protected void onResume() {
	  // Paired with the release in onPause, so the lock is held only while the activity is in the
	  // foreground.
	  wakeLock.acquire();
    super.onResume();
  }

  @Override
  protected void onPause() {
	  wakeLock.release();
    super.onPause();
  }

@Override
public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
	
}

@Override
public void onStartTrackingTouch(SeekBar seekBar) {
}

@Override
public void onStopTrackingTouch(SeekBar seekBar) {
	 // Seeking happens only when the drag ends, because onProgressChanged does nothing, so
	 // dragging does not seek at every step.
	 int progress = seekBar.getProgress();
     videoView.seekTo(progress);
     try {
		positionLabel.setText(formatTime(progress));
	} catch (ParseException e) {
		e.printStackTrace();
	}
}
}
