/*
 * Plays alert sounds through MediaPlayer on the music stream, after setting that stream's volume
 * to a level that PrismUtils works out from the stream's maximum. Every sound gets a new player,
 * which stays in a shared set from its start until its completion listener removes, stops and
 * releases it. alertEvent and alertThermosonde set the event volume before their single sound,
 * while alertFauchage sets the zone volume once and then plays one or two clips without touching
 * the volume again.
 */
package com.normetec.prismandroid.service.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.normetec.prismandroid.vue.IActionPermanente;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.neogls.prismandroid.R;

import java.util.HashSet;
import java.util.Set;

class AudioServiceImpl implements IAudioService {
	
	private AudioManager audio;
	/**
	 * Keeps a reference to every player that is still playing; the completion listener is the only
	 * place that removes one.
	 */
	private Set<MediaPlayer> mpSet=new HashSet<MediaPlayer>();
	
	public AudioServiceImpl() {
		
	}
	
	@Override
	public void alertEvent() {
		play(R.raw.eventspeek);
	}
	
	@Override
	public void alertThermosonde() {
		play(R.raw.bip);
	}
	
	private void play(int resId) {
		play(resId,true);
	}
	
	/**
	 * With changeVolume false, checkVolume is skipped, so alertFauchage keeps the level that
	 * checkVolumeZoneFauchage has just set.
	 */
	private void play(int resId, boolean changeVolume) {		
		if (changeVolume) {
			checkVolume();
		}
		MediaPlayer player = MediaPlayer.create(PrismUtils.getPrismContext(),
				resId);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Removed from the set before release, so the set never holds a released player.
				mpSet.remove(mp);				
				mp.stop();				
				mp.release();				
			}
		});
		mpSet.add(player);
		player.start();
	}

	/**
	 * The AudioManager is fetched lazily and then reused; a level of -1 from PrismUtils leaves the
	 * current volume unchanged, and flags 0 changes it without showing the volume UI.
	 */
	private void checkVolume() {
		if (audio == null) {
			audio = (AudioManager) PrismUtils.getPrismContext()
					.getSystemService(Context.AUDIO_SERVICE);
		}
		int streamMaxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int volumeSonoreAlerteEvenement = PrismUtils
				.getVolumeSonoreAlerteEvenement(streamMaxVolume);
		if (volumeSonoreAlerteEvenement != -1) {
			audio.setStreamVolume(AudioManager.STREAM_MUSIC,
					volumeSonoreAlerteEvenement, 0);
		}
	}

	/**
	 * Same steps as checkVolume, but the level comes from the zone setting.
	 */
	private void checkVolumeZoneFauchage() {
		if (audio == null) {
			audio = (AudioManager) PrismUtils.getPrismContext().getSystemService(
					Context.AUDIO_SERVICE);
		}
		int streamMaxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int volumeSonoreAlerteZoneFauchage = PrismUtils
				.getVolumeSonoreAlerteZoneFauchage(streamMaxVolume);
		if (volumeSonoreAlerteZoneFauchage != -1) {
			audio.setStreamVolume(AudioManager.STREAM_MUSIC,
					volumeSonoreAlerteZoneFauchage, 0);
		}
	}

	@Override
	public void alertFauchage(int etatFauchage) {
		checkVolumeZoneFauchage();
		// State 1 plays one beep; any other value is matched against the ACTION_ETAT values and,
		// if none matches, falls through to the startup sound.
		if (etatFauchage == 1) {						
			play(R.raw.beep01, false);			
		} else {			
			if (etatFauchage==IActionPermanente.ACTION_ETAT.FAUCHAGE_AMBROISIES.getValue()) {
			// The second clip starts right after the first, on its own player, without waiting for
			// the first to finish.
			play(R.raw.beep_fauchage_objet_4, false);
			play(R.raw.ambroisie_proximite, false);
			} else if (etatFauchage==IActionPermanente.ACTION_ETAT.FAUCHAGE_OBSTACLE.getValue()) {
				play(R.raw.beep_fauchage_objet, false);
				play(R.raw.obstacles_a_proximite, false);
				
			} else if (etatFauchage==IActionPermanente.ACTION_ETAT.FAUCHAGE_PLANTES_INVASIVES.getValue()) {
				play(R.raw.beep_fauchage_objet, false);
				play(R.raw.plantes_invasives_proximites, false);
				
			} else {
				play(R.raw.startup, false);
			}

		}
	}
}
