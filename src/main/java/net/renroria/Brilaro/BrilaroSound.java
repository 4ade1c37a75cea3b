/*
 * Plays game sound effects and looping lobby music, and triggers vibration, with most calls routed
 * through one Handler. initialize must run first: it builds a SoundPool, loads each effect into it
 * and creates the Handler. After that, each public play or stop method only posts a message id,
 * and the Handler runs the matching action on the thread whose Looper it was created on. Lobby
 * music uses a separate MediaPlayer that is created on each start and released on each stop.
 * pauseLobby and resumeLobby skip the Handler and call those helpers directly, using
 * lobbyMusicPaused to remember that music was cut off.
 */
package net.renroria.Brilaro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;

public class BrilaroSound {
    // Sound
    private static MediaPlayer m_lobby;

    private static SoundPool m_soundPool;
    private static int m_sonId;
    /**
     * Stream id from the last son5 play, kept so STOP_SON5 can stop that stream; 0 means there is
     * nothing to stop.
     */
    private static int m_sonStreamId;
    private static int m_winId;
    private static int m_loseId;
    private static int m_throwId;
    private static int m_clickId;
    private static int m_coinsId;
    private static int m_chipsWon;

    private static Handler m_handler;
    
    /**
     * Set only when pauseLobby stopped music that was actually playing, so resumeLobby restarts
     * music only in that case.
     */
    private static boolean lobbyMusicPaused;

    // Id for messages.
    private static final int PLAY_LOBBY = 5;
    private static final int PLAY_SON5 = 2;
    private static final int PLAY_WIN = 3;
    private static final int PLAY_LOSE = 4;
    private static final int PLAY_THROW = 6;
    private static final int STOP_LOBBY = 8;
    private static final int STOP_SON5 = 7;
    private static final int TOGGLE_MUSIC = 10;
    private static final int VIBRATE = 11;
    private static final int PLAY_CLICK = 12;
    private static final int PLAY_COINS = 13;
    private static final int CHIPS_WON = 9;
    
    public static void initialize(Activity activity) {
	// Create sound pool.
	m_soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	m_sonId = m_soundPool.load(activity, R.raw.son5, 1);
	m_winId = m_soundPool.load(activity, R.raw.alkis, 1);
	m_loseId = m_soundPool.load(activity, R.raw.lost, 1);
	m_throwId = m_soundPool.load(activity, R.raw.dpiecem, 1);
	m_clickId = m_soundPool.load(activity, R.raw.click, 1);
	m_coinsId = m_soundPool.load(activity, R.raw.purchase, 1);
	m_chipsWon = m_soundPool.load(activity, R.raw.chipswon, 1);

	m_handler = new Handler() {
	    @Override
	    public void handleMessage(Message message) {
		switch (message.what) {
		case PLAY_SON5:
		    // Only son5 keeps its stream id, because it is the one effect that can be cut short.
		    m_sonStreamId = m_soundPool.play(m_sonId, 1, 1, 1, 0, 1);
		    break;

		case PLAY_WIN:
		    m_soundPool.play(m_winId, 1, 1, 1, 0, 1);
		    break;

		case CHIPS_WON:
		    m_soundPool.play(m_chipsWon, 1, 1, 1, 0, 1);
		    break;

		case PLAY_LOSE:
		    m_soundPool.play(m_loseId, 1, 1, 1, 0, 1);
		    break;

		case PLAY_COINS:
		    m_soundPool.play(m_coinsId, 1, 1, 1, 0, 1);
		    break;

		case PLAY_CLICK:
		    m_soundPool.play(m_clickId, 1, 1, 1, 0, 1);
		    break;

		case PLAY_LOBBY:
		    playLobbySound();
		    break;

		case PLAY_THROW:
		    m_soundPool.play(m_throwId, 1, 1, 1, 0, 1);
		    break;

		case STOP_LOBBY:
		    stopLobbySound();
		    break;

		case STOP_SON5:
		    // Resetting to 0 after stopping makes a repeated stop request do nothing.
		    if (m_sonStreamId != 0){
			m_soundPool.stop(m_sonStreamId);
		        m_sonStreamId = 0;
		    }
		    break;
		case TOGGLE_MUSIC:
		    // Any failure to open a music player, such as none being installed, is swallowed.
		    try {
			Intent intent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
			BrilaroActivity activity = BrilaroActivity.getInstance();
			activity.startActivity(intent);
		    } catch (Exception ex) {
		    }
		    break;
		case VIBRATE:
		    BrilaroActivity activity = BrilaroActivity.getInstance();
		    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		    vibrator.vibrate(300);
		    break;
		}
	    }
	};
    }

    /**
     * m_handler is set only in initialize, so every public method here needs initialize to have
     * run.
     */
    private static void queueMessage(int id) {
	Message message = new Message();
	message.what = id;
	m_handler.sendMessage(message);
    }

    static public void playSon5() {
	queueMessage(PLAY_SON5);
    }

    static public void playWin() {
	queueMessage(PLAY_WIN);
    }

    static public void playLose() {
	queueMessage(PLAY_LOSE);
    }

    static public void playLobby() {
	queueMessage(PLAY_LOBBY);
    }

    static public void playThrow() {
	queueMessage(PLAY_THROW);
    }

    static public void stopLobby() {
	queueMessage(STOP_LOBBY);
    }
    
    static public void stopSon5() {
	queueMessage(STOP_SON5);
    }

    static public void toggleMusic() {
	queueMessage(TOGGLE_MUSIC);
    }

    static public void vibrate() {
	queueMessage(VIBRATE);
    }

    static public void playClick() {
	queueMessage(PLAY_CLICK);
    }
    
    static public void playCoins() {
	queueMessage(PLAY_COINS);
    }    

    static public void playChipsWon() {
	queueMessage(CHIPS_WON);
    }
    
    /**
     * Runs on the caller's thread, unlike the queued play and stop requests.
     */
    static public void pauseLobby() {
	if (m_lobby != null && m_lobby.isPlaying()) {
	    lobbyMusicPaused = true;
	    stopLobbySound();
	}	
    }

    private static void stopLobbySound() {
	if (m_lobby != null) {
	    m_lobby.stop();
	    // A released player cannot be restarted, so the field is cleared and playLobbySound
	    // creates a new one.
	    m_lobby.release();
	    m_lobby = null;
	}
    }

    static public void resumeLobby() {
	if (lobbyMusicPaused) {
	    lobbyMusicPaused = false;
	    playLobbySound();
	}
    }
    
    private static void playLobbySound() {
	// Music already playing is stopped first, or its player could never be stopped again.
	stopLobbySound();
	try {
	    m_lobby = MediaPlayer.create(BrilaroActivity.getInstance(), R.raw.lobby);
	    m_lobby.setLooping(true);
	    m_lobby.start();
	} catch (Exception e) {
	    m_lobby = null;
	}
    }    
}
