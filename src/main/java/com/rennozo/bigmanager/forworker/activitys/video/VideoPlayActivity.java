/*
 * Plays a live stream for one camera channel on a SurfaceView and lets swipes move through
 * channels and groups. getData builds the starting Channel from the intent and swaps in the
 * matching entry of mApplication.getmSortData() so its parent and child positions are known.
 * onResume takes the wake lock and calls StreamingPlay, which shows a progress view, arms delayed
 * messages, creates a PlayerServiceImpl and starts a playerThread. That thread connects a socket,
 * sends a login order and hands the socket to the player. speedHandler takes codes 1, 2 and 3 on
 * the main thread, and every stop site calls h1.Stop and then sets h1 to null before another
 * playback starts.
 */
package com.rennozo.bigmanager.forworker.activitys.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseVideoActivity;
import com.rennozo.bigmanager.forworker.entity.Channel;
import com.rennozo.bigmanager.forworker.entity.Monitoring;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.paly.PlayerServiceImpl;
import com.rennozo.bigmanager.forworker.paly.RequestClient;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.Const;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * speedHandler is an anonymous inner Handler, which is the case this lint suppression covers.
 */
@SuppressLint("HandlerLeak")
public class VideoPlayActivity extends BaseVideoActivity implements View.OnClickListener {

    /**
     * The channel currently playing; if it is null, StreamingPlay finishes the activity instead of
     * playing.
     */
    private Channel mData = null;
    private boolean isPTZ = false;
    private Thread thread1 = null;
    /**
     * The active player. Every stop site sets it back to null, so each one checks for null first.
     */
    private PlayerServiceImpl h1 = null;
    private SurfaceView surfaceView1;
    private SurfaceHolder surfaceHolder1 = null;
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * width and height are set in initSurface to the surface's fixed size and are reused as swipe
     * thresholds and bounds in onScroll.
     */
    private int width = 0;
    private int height = 0;
    private LinearLayout.LayoutParams layoutParams;
    private SoundPool sp = null;
    private HashMap<Integer, Integer> spMap;
    /**
     * Toggled by DoubleClickListener: false marks a first tap inside a 350 ms window.
     */
    private boolean waitDouble = true;
    private View mSpeedLayout;
    private TextView mSpeedTx;
    private ImageView mSpeedLight;
    /**
     * Allows one channel switch per gesture: onScroll sets it to 1 after switching, and the next
     * ACTION_DOWN or ACTION_UP resets it to 0.
     */
    private int isScroll = 0;

    private View mProcess;
    private Timer mTimer = null;
    private GestureDetector gestureDetector;
    /**
     * parent indexes the group in getmSortData(), child indexes the channel inside it, and group
     * holds the channel count used for wrap-around.
     */
    private int parent = -1;
    private int child = -1;
    private int group = -1;
    private String position;
    private Monitoring monitoring;

    static {
        // Loads the native playback libraries once, when the class loads, ahead of any
        // PlayerServiceImpl use.
        System.loadLibrary("CpuFeatures");
        System.loadLibrary("PlayCtrl");
        System.loadLibrary("PlayCtrl_noneon");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        Log.v("onCreate", "called");
        initActivity();
        initSurface();
    }

    @SuppressLint("UseSparseArrays")
    private void initActivity() {
        // Must come first, because the three position reads below come from the mData it sets.
        getData();
        group = mData.getGroupSize();
        parent = mData.getParentPosition();
        child = mData.getChildPosition();
        System.out.println(group + "'" + parent + "'" + child + "'");


        // Up to two sounds can play at once on the music stream.
        sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

        spMap = new HashMap<Integer, Integer>();

        // The loaded sound is stored under key 1, which is the key playSounds looks up.
        spMap.put(1, sp.load(this, R.raw.cam_sound, 1));

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);//for Lock Screen
        // Only created here; onResume acquires it and onPause releases it, so the screen stays on
        // only while the activity is in front.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
    }

    private void initSurface() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        initViews();
        // In portrait the height is taken from the full width before 12 px are removed. For
        // example, 1080 px gives a height of 900 and a width of 1068.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = dm.widthPixels;
            height = (int) (width / 1.2);
            width -= 12;

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the surface covers the whole display.
            width = dm.widthPixels;
            height = dm.heightPixels;
        }

        surfaceView1.setOnTouchListener(SurfaceTouchListener);
        surfaceView1.setOnClickListener(DoubleClickListener);
        surfaceView1.setZOrderOnTop(false);
        surfaceHolder1 = surfaceView1.getHolder();
        // Starts transparent; StreamingPlay switches the format to RGB_888 before each playback.
        surfaceHolder1.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder1.setFixedSize(width, height);

        // Used by SurfaceTouchListener, which passes it single-pointer events that reach
        // GestureListener.onScroll.
        gestureDetector = new GestureDetector(this, GestureListener);
    }

    private void initViews() {
        mProcess = (View) findViewById(R.id.llayout_progress);
        mSpeedLayout = (View) findViewById(R.id.surface_speed);
        mSpeedTx = (TextView) findViewById(R.id.surface_speed_tx);
        mSpeedLight = (ImageView) findViewById(R.id.surface_speed_light);
        surfaceView1 = (SurfaceView) findViewById(R.id.view_realplay);
        layoutParams = (LinearLayout.LayoutParams) surfaceView1.getLayoutParams();
    }

    Handler speedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 1 carries a speed reading, code 2 re-enables the surface after a channel
            // switch, and code 3 is the timeout that hides the progress view.
            switch (msg.what) {
                case 1:
                    if (msg.getData().containsKey("speed")) {
                        double speed = msg.getData().getDouble("speed");
                        // A zero reading is ignored, so the progress view stays up until a real
                        // rate arrives.
                        if (speed == 0) return;
                        mProcess.setVisibility(View.GONE);

                        mSpeedLayout.setVisibility(View.VISIBLE);

                        // Above 20 shows green, 10 to 20 shows orange, and below 10 first sets
                        // orange, then overrides it with red. For example, 25 is green, 15 is
                        // orange and 8 is red.
                        if (speed > 20) {
                            mSpeedTx.setTextColor(Color.parseColor("#45cd15"));
                            mSpeedLight.setImageResource(R.drawable.ico_qingxidu_liuchang);
                        } else {
                            mSpeedTx.setTextColor(Color.parseColor("#e3801f"));
                            mSpeedLight.setImageResource(R.drawable.ico_qingxidu_buchang);
                            if (speed < 10) {
                                mSpeedTx.setTextColor(Color.parseColor("#ce2828"));
                                mSpeedLight.setImageResource(R.drawable.ico_qingxidu_dusai);
                            }
                        }

                        // Two decimals, so 12.345 is shown as "12.35k/s".
                        mSpeedTx.setText(String.format("%.2f", speed) + "k/s");
                    }
                    break;
                case 2:
                    // Ends the touch block that StreamingPlay set, after Const.mPlayGestureWait
                    // has passed.
                    surfaceView1.setEnabled(true);
                    break;
                case 3:
                    // Sent by the StreamingPlay timer after Const.mTimeOut; it hides the spinner
                    // even if no speed reading came in.
                    if (mProcess.getVisibility() == View.VISIBLE)
                        mProcess.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnTouchListener PTZActionListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP:
                    break;
            }
            return false;
        }
    };

    private View.OnTouchListener SurfaceTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;
            int action = event.getAction();
            // Multi-touch events skip the detector and return false.
            int point = event.getPointerCount();

            if (point == 1) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN://切换通道时画面被禁用，收不到那次手势的抬起
                    case MotionEvent.ACTION_UP:
                        // Clears the one-switch lock at the start or end of a touch. Per the note
                        // above, a switch disables the surface, so the lift from that gesture may
                        // never arrive.
                        if (isScroll == 1) {
                            isScroll = 0;
                        }
                        break;
                }
                result = gestureDetector.onTouchEvent(event);
            }
            return result;
        }
    };

    GestureDetector.OnGestureListener GestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Horizontal swipes switch channel within the group, vertical swipes switch group
            if (layoutParams.width <= width && layoutParams.height <= height) {
                // Both limits use integer division before conversion to float. With a 1068 x 900
                // surface, a swipe must pass 267 px horizontally or 180 px vertically.
                float distance_Limit_X = width / 4;
                float distance_Limit_Y = height / 5;
                float scrollX = e2.getX() - e1.getX();
                float scrollY = e2.getY() - e1.getY();
                float absoluteX = Math.abs(scrollX);
                float absoluteY = Math.abs(scrollY);
                // The axis with the larger travel decides the swipe type, so a diagonal drag never
                // switches both channel and group.
                if (absoluteX >= absoluteY) {
                    if (scrollX > distance_Limit_X || scrollX < -distance_Limit_X) {
                        // A rightward swipe moves to the next channel in the group, but only when
                        // the group has more than one channel. isScroll is set to 1 either way.
                        if (scrollX > 0 && isScroll == 0) {
                            if (mApplication.getmSortData().get(parent).size() != 1) {
                                if (h1 != null) {
                                    // The old player is stopped before mData changes, so two
                                    // streams never draw to the surface at once.
                                    h1.Stop();
                                    h1 = null;
                                }

                                int childPostion = child;
                                // Wraps from the last channel back to the first; with group 4,
                                // child 3 becomes 0.
                                if (childPostion == group - 1) {
                                    childPostion = 0;
                                } else {
                                    childPostion++;
                                }
                                child = childPostion;
                                mData = mApplication.getmSortData().get(parent).get(child);
                                StreamingPlay();
                            }

                            isScroll = 1;
                        } else if (scrollX < 0 && isScroll == 0) {
                            if (mApplication.getmSortData().get(parent).size() != 1) {
                                if (h1 != null) {
                                    h1.Stop();
                                    h1 = null;
                                }
                                int childPostion = child;
                                // A leftward swipe steps back, wrapping from child 0 to group - 1.
                                if (childPostion == 0) {
                                    childPostion = group - 1;
                                } else {
                                    childPostion--;
                                }
                                child = childPostion;
                                mData = mApplication.getmSortData().get(parent).get(child);
                                StreamingPlay();
                            }
                            isScroll = 1;
                        }
                    }

                } else {
                    if (scrollY > distance_Limit_Y || scrollY < -distance_Limit_Y) {
                        // A downward swipe moves to the next group and wraps from the last group
                        // to 0. It always starts at that group's first channel.
                        if (scrollY > 0 && isScroll == 0) {
                            if (mApplication.getmSortData().size() != 1) {
                                if (h1 != null) {
                                    h1.Stop();
                                    h1 = null;
                                }
                                int parentPosition = parent;
                                if (parentPosition == mApplication.getmSortData().size() - 1) {
                                    parentPosition = 0;
                                } else {
                                    parentPosition++;
                                }
                                parent = parentPosition;

                                int childPostion = 0;
                                child = childPostion;
                                mData = mApplication.getmSortData().get(parent).get(child);
                                // group is refreshed to the new group's size, because later
                                // horizontal swipes wrap by it.
                                group = mApplication.getmSortData().get(parent).size();
                                StreamingPlay();
                            }
                            isScroll = 1;
                        } else if (scrollY < 0 && isScroll == 0) {
                            if (mApplication.getmSortData().size() != 1) {
                                if (h1 != null) {
                                    h1.Stop();
                                    h1 = null;
                                }
                                int parentPosition = parent;
                                // An upward swipe moves to the previous group, wrapping from 0 to
                                // the last group.
                                if (parentPosition == 0) {
                                    parentPosition = mApplication.getmSortData().size() - 1;
                                } else {
                                    parentPosition--;
                                }
                                parent = parentPosition;
                                int childPostion = 0;
                                child = childPostion;
                                mData = mApplication.getmSortData().get(parent).get(child);
                                group = mApplication.getmSortData().get(parent).size();
                                StreamingPlay();
                            }
                            isScroll = 1;
                        }
                    }
                }
            }
            // The scroll is always reported as consumed, even when no threshold was passed.
            return true;
        }
    };

    private View.OnClickListener DoubleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A first tap clears the flag and starts a thread that sets it back after 350 ms. A
            // second tap inside that window sets it back at once.
            if (waitDouble) {
                waitDouble = false;

                Thread t = new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(350);
                            if (!waitDouble) {
                                waitDouble = true;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }


                };
                t.start();
            } else {
                waitDouble = true;
            }

        }
    };

    private void StreamingPlay() {

        // Switches away from the TRANSPARENT format set in initSurface before each stream starts.
        surfaceHolder1.setFormat(PixelFormat.RGB_888);
        if (mData != null) {
            // Touches on the surface are ignored until the code 2 message re-enables it.
            surfaceView1.setEnabled(false);

            // Cancels the previous playback's timer, so only the latest timeout can send code 3.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (mTimer == null) {
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 3;
                        speedHandler.sendMessage(msg);
                    }
                }, Const.mTimeOut);

            }

            // The speed panel stays hidden and the spinner shows until the first non-zero speed
            // (code 1) or the timeout (code 3).
            mSpeedLayout.setVisibility(View.GONE);
            mProcess.setVisibility(View.VISIBLE);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 2;
                    speedHandler.sendMessage(msg);
                }
            }, Const.mPlayGestureWait);

            try {
                // The new player gets speedHandler, the handler that receives codes 1 to 3.
                h1 = new PlayerServiceImpl(0, mData.getType(), speedHandler);
                h1.initPlayer();
                System.out.println("name:" + mData.getDvrname() + ",ip:" + mData.getDvrip() + ",socket:" + mData.getServerip() + ",channel:" + mData.getChannel() + ",port:" + mData.getServerport() + ",plat:" + mData.getPlatform());
                playerThread player1 = new playerThread(h1, mData.getDvrname(), mData.getDvrip(), mData.getServerip(), mData.getChannel(), mData.getStream(), mData.getServerport(), mData.getPlatform());
                // Resolving the host and connecting the socket both block, so they run on their
                // own thread instead of the main thread.
                thread1 = new Thread(player1);
                thread1.start();
            } catch (Exception e) {
                // A failure here is only logged; the spinner then stays until the code 3 timeout
                // hides it.
                e.printStackTrace();
            }

        } else {
            // Without a channel there is nothing to play, so the activity closes.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops the stream before finishing, instead of leaving that to onPause.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (h1 != null) {
                h1.Stop();
                h1 = null;

            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.v("onRestoreInstanceState", "called");
        // Restores the channel that onSaveInstanceState stored under "channel".
        if (savedInstanceState.containsKey("channel")) {
            mData = (Channel) (savedInstanceState.getSerializable("channel"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("channel", mData);
        Log.v("onSaveInstanceState", "called");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.v("onStop", "called");
    }

    @Override
    protected void onPause() {
        // Pairs with the acquire in onResume.
        wakeLock.release();
        Log.v("onPause", "called");
        // The stream is stopped whenever the activity leaves the foreground; onResume then starts
        // a fresh one through StreamingPlay.
        if (h1 != null) {
            h1.Stop();
            h1 = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.v("onResume", "called");
        super.onResume();
        wakeLock.acquire();
        // Each resume, including the first one after onCreate, builds a new player and connection.
        StreamingPlay();
    }

    public void playSounds(int sound, int number) {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Playback follows the current music volume. For example, 6 of a maximum 15 gives 0.4 for
        // both left and right, and number is passed as SoundPool's loop count.
        float volumnRatio = audioCurrentVolumn / audioMaxVolumn;
        sp.play(spMap.get(sound), volumnRatio, volumnRatio, 1, number, 1);
    }

    /**
     * Carries one channel's connection details from StreamingPlay to a background thread, then
     * hands the connected socket to the player.
     */
    public class playerThread implements Runnable {
        private String tName;
        private String tIP;
        private String tServerIp;
        private String tPlat;
        private int tChannel;
        private int tStreamType;
        private int tPort;
        private PlayerServiceImpl h = null;
        private Socket tSocket;
        private InetSocketAddress isa;

        public playerThread(PlayerServiceImpl h, String name, String ip, String serverIp, int channel, int streamType, int port, String plat) {
            tName = name;
            tIP = ip;
            tChannel = channel;
            tStreamType = streamType;
            tPort = port;
            this.h = h;
            this.tServerIp = serverIp;
            this.tPlat = plat;
        }

        @Override
        public void run() {
            try {
                // Turns a host name into a numeric address; if lookup fails, the original string
                // is kept and used to connect.
                InetAddress x = InetAddress.getByName(tServerIp);
                tServerIp = x.getHostAddress();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            try {
                tSocket = new Socket();
                isa = new InetSocketAddress(tServerIp, tPort);
                // The connection waits at most 5000 ms; a timeout or other I/O error is only
                // logged.
                tSocket.connect(isa, 5000);
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!tSocket.isConnected()) {
                System.out.println("disconnected");
            } else {
                RegisterMessage user = LoginUserInfoUtil.getLoginUserInfoBean(VideoPlayActivity.this);
                // The login order, carrying the user's mobile and access token, is sent on the
                // socket before the player starts reading the stream from it.
                new RequestClient().LoginOrder(tSocket, user.getMobile(), user.getAccess_token());
                h.initStream(tSocket, surfaceView1, tName, tIP, tChannel, tStreamType, tPlat);
            }

        }

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 获取传递过来的参数
     */
    private void getData() {
        position = getIntent().getStringExtra("position");
        monitoring = (Monitoring) getIntent().getSerializableExtra("dizhi");
        // The channel number is turned into a string with "" + so it can be compared with equals
        // in the loop below.
        mData = new Channel(monitoring.getName(), monitoring.getDVRId(), monitoring.getName(), monitoring.getIp(), monitoring.getServerIp(), monitoring.getServerPort(), "" + monitoring.getChan(), monitoring.getCompany(), "1", position, "0", "0.0", "0.0");
        // Replaces the built channel with the entry in the sorted data that has the same DVR id
        // and channel, so its group size and positions are available. If several entries match,
        // the last one wins.
        for (List<Channel> channels : mApplication.getmSortData()) {
            for (Channel c : channels) {
                if (c.getDvrid() == mData.getDvrid() && c.getChannel().equals(mData.getChannel())) mData = c;//取其分组位置，供滑动切换
            }
        }
    }

}
