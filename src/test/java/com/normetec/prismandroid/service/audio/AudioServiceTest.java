/*
 * Runs the audio alert service under Robolectric and records every media player it creates. The
 * tests check which raw sound each alert starts, in order, and how the volume percentages in the
 * identified agent's configuration set the music stream volume. Each test adds its settings to the
 * same configuration object the service reads.
 */
package com.normetec.prismandroid.service.audio;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;

import com.google.gson.JsonObject;
import com.neogls.prismandroid.R;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.identification.ServiceIdentification;
import com.normetec.prismandroid.vue.IActionPermanente.ACTION_ETAT;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {

	/**
	 * Filled by the create listener in creation order, so sons() lists the sounds in the order the
	 * alerts played them.
	 */
	private final List<ShadowMediaPlayer> lecteurs = new ArrayList<ShadowMediaPlayer>();

	private final AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);

	private final IAudioService service = AudioControleurFactory.getInstance();

	private JsonObject configuration;

	@Before
	public void preparer() throws Exception {
		// Every source reports a 100 ms duration and no preparation delay, so each player can be
		// prepared and started at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((lecteur, ombre) -> lecteurs.add(ombre));
		// Identifying an agent provides the parameters that hold the configuration the service
		// reads.
		IdentificationControleurFactory.getInstance().identifier("agent7", ServiceIdentification.identifier(RuntimeEnvironment.getApplication(), "agent7", ""));
		configuration = IdentificationControleurFactory.getInstance().getParametres().getAsJsonObject("configuration");
		// A known starting volume of 3 shows whether an alert changed the volume.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		// the one service keeps the audio manager it first got, of an application of an earlier test
		ReflectionHelpers.setField(service, "audio", null);
	}

	/**
	 * The sounds played, each started.
	 */
	private List<Integer> sons() {
		List<Integer> sons = new ArrayList<Integer>();
		for (ShadowMediaPlayer lecteur : lecteurs) {
			// A player that was created but never started fails here, so only sounds that actually
			// played are counted.
			assertEquals(ShadowMediaPlayer.State.STARTED, lecteur.getState());
			sons.add(lecteur.getSourceResId());
		}
		return sons;
	}

	@Test
	public void chaqueAlerteJoueSonSonAuVolumeRegle() {
		configuration.addProperty("volumeSonoreAlerteEvenement", 40);
		configuration.addProperty("volumeSonoreAlerteZoneFauchage", 100);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		service.alertEvent();
		// 40 is a percentage of the maximum, rounded: with a maximum of 15, 15 × 0.4 gives 6.
		assertEquals(Math.round(max * 0.4f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		service.alertThermosonde();
		service.alertFauchage(1);
		// The mowing setting of 100 raises the stream to its full maximum.
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Plays every state in declaration order; the expected sounds between beep01 and the final
		// startup come from these calls.
		for (ACTION_ETAT etat : ACTION_ETAT.values()) {
			service.alertFauchage(etat.getValue());
		}
		// State 0 plays startup, the last sound in the list.
		service.alertFauchage(0);
		assertEquals(Arrays.asList(R.raw.eventspeek, R.raw.bip, R.raw.beep01, R.raw.beep_fauchage_objet_4, R.raw.ambroisie_proximite,
				R.raw.beep_fauchage_objet, R.raw.obstacles_a_proximite, R.raw.beep_fauchage_objet, R.raw.plantes_invasives_proximites,
				R.raw.startup), sons());
	}

	@Test
	public void sansReglageLeVolumeDeLAgentReste() {
		// With no volume setting, the agent's own volume of 3 is left as it was.
		service.alertEvent();
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// the event volume does not apply to a mowing alert
		configuration.addProperty("volumeSonoreAlerteEvenement", 40);
		service.alertFauchage(ACTION_ETAT.FAUCHAGE_OBSTACLE.getValue());
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// One obstacle alert starts two sounds, one after the other.
		assertEquals(Arrays.asList(R.raw.eventspeek, R.raw.beep_fauchage_objet, R.raw.obstacles_a_proximite), sons());
	}
}
