/*
 * Unit tests that pin the behaviour of several central beans. They cover labels derived from codes
 * in Inforoute bulletin lines, equality by id, intervention durations and ordering, weekly
 * percentages per road section, patrol decision labels and vehicle targeting. Each test builds its
 * own objects, and no state is shared between them.
 */
package com.normetec.prismcentral.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.HashMap;

import org.junit.Test;

import com.normetec.prismcentral.beans.DecisionPatrouilleBean.BesoinPatrouille;

public class BeansTest {

	@Test
	public void bulletinLibellesDepuisCodes() {
		// The expected labels come from the codes passed in; toCC joins the C code with a
		// lower-cased road-state label in some cases and not others.
		BulletinInforouteLigne l = new BulletinInforouteLigne(3, 1, 7, "C2", "", 2, "T", "L", false);
		assertEquals("Pluie verglaçante", l.getPrecipitation());
		assertEquals("Verglas localisé", l.getEtatChaussee());
		assertEquals("Terminé", l.getIntervention());
		assertEquals("C2 verglas localisé", l.toCC());
		// Null codes give "NR" for precipitation and road state, but the intervention stays null,
		// and toCC is the bare code.
		BulletinInforouteLigne nr = new BulletinInforouteLigne(1, 1, 8, "C3", "", 3, null, null, null);
		assertEquals("NR", nr.getPrecipitation());
		assertEquals("NR", nr.getEtatChaussee());
		assertNull(nr.getIntervention());
		assertEquals("C3", nr.toCC());
		assertEquals("C4 neige", new BulletinInforouteLigne(1, 1, 9, "C4", "", 1, "E", "E", null).toCC());
		assertEquals("C1", new BulletinInforouteLigne(1, 1, 9, "C1", "", 1, "E", "V", null).toCC());
		// An empty C code gives "NC" whatever the other codes are.
		assertEquals("NC", new BulletinInforouteLigne(1, 1, 9, "", "", 1, "E", "V", null).toCC());
	}

	@Test
	public void bulletinEgaliteSurId() {
		BulletinInforouteLigne l = new BulletinInforouteLigne(3, 1, 7, "C1", "", 1, "E", "S", true);
		BarreauVH barreau = new BarreauVH();
		barreau.setId("7");
		// Equality uses the third constructor argument. It matches an Integer or a BarreauVH whose
		// id string is "7", but not a Long or a String.
		assertTrue(l.equals(Integer.valueOf(7)));
		assertFalse(l.equals(Integer.valueOf(8)));
		assertTrue(l.equals(barreau));
		barreau.setId("8");
		assertFalse(l.equals(barreau));
		assertFalse(l.equals(7L));
		assertFalse(l.equals("7"));
		assertFalse(l.equals(null));
	}

	@Test
	public void debutFinDepuisDatesOuTable() {
		DebutFinIntervention d = new DebutFinIntervention();
		// With no dates set, the duration is -1.
		assertEquals(-1, d.getDuree(), 0);
		HashMap<String, Timestamp> dates = new HashMap<String, Timestamp>();
		dates.put("depart", new Timestamp(10_000_000L));
		dates.put("arrivee", new Timestamp(10_000_000L + 100_999L));
		dates.put("fin", new Timestamp(10_000_000L + 5_400_000L));
		d.setDates(dates);
		assertEquals(new Timestamp(10_000_000L), d.getDateDebut());
		// The end minus the departure is 5,400,000 ms = 90 minutes = 1.5 hours, so the duration is
		// in hours, and the departure gives the start date.
		assertEquals(1.5, d.getDuree(), 0);
		d.setDateFin(new Timestamp(10_000_000L + 100_999L));
		// 100,999 ms is about 0.028 hours, and the exact match with 0.03 shows the duration is
		// rounded to two decimals.
		assertEquals(0.03, d.getDuree(), 0);
		DebutFinIntervention tot = new DebutFinIntervention();
		tot.setDateDebut(new Timestamp(1_000L));
		// Ordering follows the start date: 1,000 ms sorts before 10,000,000 ms.
		assertTrue(tot.compareTo(d) < 0);
		assertTrue(d.compareTo(tot) > 0);
	}

	@Test
	public void statTronconParSemaine() {
		StatTronconBean s = new StatTronconBean("D1", "C1", "T1");
		s.add(2020, 5, "10%");
		s.add(2021, 5, "20%");
		// Week 5 has two entries; the second one, for 2021, is what is returned. Week 6 was never
		// added, so it gives null.
		assertEquals("20%", s.getPourcentage(5));
		assertNull(s.getPourcentage(6));
		// Equality looks only at the three strings, not at the entries added.
		assertTrue(s.equals(new StatTronconBean("D1", "C1", "T1")));
		assertFalse(s.equals(new StatTronconBean("D1", "C2", "T1")));
	}

	@Test
	public void decisionLibelleBesoin() {
		DecisionPatrouilleBean d = new DecisionPatrouilleBean();
		// With no need set, the label is the empty string.
		assertEquals("", d.getLibelleBesoin());
		d.setBesoin(BesoinPatrouille.INTERVENTION_DIRECTE);
		assertEquals("Intervention directe", d.getLibelleBesoin());
		assertTrue(d.toString().contains("besoin=INTERVENTION_DIRECTE"));
	}

	@Test
	public void vehiculeViseeEtPositions() {
		VehiculeEnIntervention v = new VehiculeEnIntervention();
		assertFalse(v.estVisee());
		assertFalse(v.isShowGpsPositions());
		v.setViseePar("centre B");
		// Naming the center that targets the vehicle is not enough; only a targeting date makes
		// estVisee true.
		assertFalse(v.estVisee());
		v.setDatePatrouilleVisee(1L);
		assertTrue(v.estVisee());
		v.setShowGpsPositions(true);
		assertTrue(v.isShowGpsPositions());
	}
}
