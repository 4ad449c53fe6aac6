// Stand-in for the maker's sound, music and font library: sounds through SoundPool and music through
// MediaPlayer, both from assets under the given path; fonts from tiled font sheets; sound and music switches.
package com.ezjoynetwork.appext.res;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.ezjoynetwork.appext.font.TexFont;
import com.ezjoynetwork.appext.tex.TexBaseLib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.Engine;

public abstract class ResBaseLib {
	/** A font: the tiled texture pTexId holds pChars one per cell; pSpacing is a fraction of the cell width. */
	public static class FontDef {
		public final int fontId;
		public final int texId;
		public final String chars;
		public final float spacing;
		public final List<ShrinkDef> shrinkDefs = new ArrayList<ShrinkDef>();

		public FontDef(int pFontId, int pTexId, String pChars, float pSpacing) {
			fontId = pFontId;
			texId = pTexId;
			chars = pChars;
			spacing = pSpacing;
		}
	}

	/** A narrow character: its glyph takes pWidth of the cell, starting pOffset into it (fractions of the cell width). */
	public static class ShrinkDef {
		public final char ch;
		public final float width;
		public final float offset;

		public ShrinkDef(char pChar, float pWidth, float pOffset) {
			ch = pChar;
			width = pWidth;
			offset = pOffset;
		}
	}

	private Context mContext;
	private String mBasePath;
	private TexBaseLib mTexLib;
	private SoundPool mSoundPool;
	private final SparseIntArray mSounds = new SparseIntArray();
	private final SparseArray<MediaPlayer> mMusic = new SparseArray<MediaPlayer>();
	private final SparseArray<TexFont> mFonts = new SparseArray<TexFont>();
	private boolean mSoundOn = true;
	private boolean mMusicOn = true;

	protected abstract void onLoadMusic();

	protected abstract void onLoadSound();

	protected abstract void onLoadFonts();

	/** Loads everything; sound and music start switched on. The fonts take their sheets from pTexLib. */
	public void load(Context pContext, Engine pEngine, TexBaseLib pTexLib, String pBasePath) {
		mContext = pContext;
		mTexLib = pTexLib;
		mBasePath = pBasePath;
		mSoundOn = true;
		mMusicOn = true;
		mSoundPool = new SoundPool.Builder().setMaxStreams(8).build();
		onLoadMusic();
		onLoadSound();
		onLoadFonts();
	}

	private AssetFileDescriptor openAsset(String pFile) {
		try {
			return mContext.getAssets().openFd(mBasePath + pFile);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	protected void loadMusic(int pId, String pFile, boolean pLooping) {
		AssetFileDescriptor fd = openAsset(pFile);
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			player.prepare();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		player.setLooping(pLooping);
		mMusic.put(pId, player);
	}

	protected void loadSound(int pId, String pFile) {
		AssetFileDescriptor fd = openAsset(pFile);
		mSounds.put(pId, mSoundPool.load(fd, 1));
		try {
			fd.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	protected void loadFont(FontDef pFontDef) {
		mFonts.put(pFontDef.fontId, new TexFont(mTexLib.getTiledTextureRegin(pFontDef.texId), pFontDef));
	}

	public TexFont getFont(int pFontId) {
		return mFonts.get(pFontId);
	}

	public void playSound(int pId) {
		if (mSoundOn) {
			mSoundPool.play(mSounds.get(pId), 1, 1, 0, 0, 1);
		}
	}

	/** Starts or resumes the music while music is on. */
	public void continueMusic(int pId) {
		MediaPlayer player = mMusic.get(pId);
		if (mMusicOn && !player.isPlaying()) {
			player.start();
		}
	}

	public void pauseMusic(int pId) {
		MediaPlayer player = mMusic.get(pId);
		if (player.isPlaying()) {
			player.pause();
		}
	}

	public void toggleSound() {
		mSoundOn = !mSoundOn;
	}

	/** Switching music off pauses what plays; switching it on waits for the next continueMusic. */
	public void toggleMusic() {
		mMusicOn = !mMusicOn;
		for (int i = 0; !mMusicOn && i < mMusic.size(); i++) {
			pauseMusic(mMusic.keyAt(i));
		}
	}

	public boolean isSoundOn() {
		return mSoundOn;
	}

	public boolean isMusicOn() {
		return mMusicOn;
	}

	/** Releases the players; safe before load. */
	public void unloadResource(Engine pEngine) {
		if (mSoundPool == null) {
			return;
		}
		for (int i = 0; i < mMusic.size(); i++) {
			mMusic.valueAt(i).release();
		}
		mMusic.clear();
		mSounds.clear();
		mFonts.clear();
		mSoundPool.release();
		mSoundPool = null;
	}
}
