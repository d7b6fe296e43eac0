/*
 * Exercises the Swing input components. Each should show its label, take a value and return it in
 * its own form, and disable every field it holds. The components should also read their choices
 * from several definition forms and cope with missing definitions or values. enfants walks the
 * component tree, and saisir drives one component through a value set, a read and a disable.
 * Argument order differs between classes: GLSListCheckBox, GLSMultiCheckBox and GLSRadioBox take
 * the label first and the name second, while the others take the name first.
 */
package gls.outils.ui.saisie.composant;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gls.outils.GLSDate;
import gls.outils.ui.saisie.composant.definition.GLSListDefinition;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import javax.swing.CellRendererPane;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;

import org.junit.Test;

public class ComposantsSaisieGLSTest {

	private static final String[] CHOIX = { "A", "B", "C" };

	/**
	 * Depth-first search that returns matches at any depth; a matching container is both added and
	 * searched.
	 */
	private static <T> List<T> enfants(Container conteneur, Class<T> type) {
		List<T> trouves = new ArrayList<T>();
		for (Component enfant : conteneur.getComponents()) {
			if (type.isInstance(enfant)) {
				trouves.add(type.cast(enfant));
			}
			// Renderer components inside a CellRendererPane only paint list cells. Skipping them
			// means they are neither counted as fields nor required to be disabled.
			if (enfant instanceof Container && !(enfant instanceof CellRendererPane)) {
				trouves.addAll(enfants((Container) enfant, type));
			}
		}
		return trouves;
	}

	/** Checks the label is shown, sets the value, reads it back, then checks every field is disabled. */
	private static Object saisir(ComposantSaisieGLS composant, String libelle, Object valeur) {
		// Some label must show exactly the given text.
		assertTrue(enfants(composant, JLabel.class).stream().anyMatch(etiquette -> libelle.equals(etiquette.getText())));
		composant.setValeur(valeur);
		// The value is read before the component is disabled.
		Object rendu = composant.getValeur();
		composant.activer(false);
		List<Component> champs = new ArrayList<Component>();
		// Labels are left out because only input fields are expected to be disabled.
		for (Class<?> type : asList(JCheckBox.class, JRadioButton.class, JComboBox.class, JList.class, JSpinner.class)) {
			champs.addAll((List<Component>) enfants(composant, type));
		}
		// Without this check, a component with no fields found would pass the disabled check with
		// nothing to test.
		assertFalse(champs.isEmpty());
		champs.forEach(champ -> assertFalse(champ + " actif", champ.isEnabled()));
		return rendu;
	}

	@Test
	public void chaqueComposantAfficheSonLibellePrendEtRendSaValeurEtSeDesactive() {
		Calendar date = (Calendar) saisir(new GLSCalendarBox("debut", "Début", null, null, 0), "Début", "17/05/2024 14:30");
		// The value comes back as a Calendar; formatting it with formatDate gives back the same
		// date and time.
		assertEquals("17/05/2024 14:30", GLSDate.toDate(date, GLSDate.formatDate));
		// A Boolean value comes back as the string "true".
		assertEquals("true", saisir(new GLSCheckBox("balise", "Balisage", "Posé", null, 0), "Balisage", Boolean.TRUE));
		assertEquals("B", saisir(new GLSComboBox("voie", "Voie", "A;B;C", null, 0), "Voie", "B"));
		// GLSList returns the selection as an array, even for a single choice.
		assertArrayEquals(new Object[] { "B" }, (Object[]) saisir(new GLSList("pays", "Pays", new Vector<String>(asList(CHOIX)), null, 0), "Pays", "B"));
		// The ";"-separated string ticks every listed choice, which comes back as an array.
		assertArrayEquals(CHOIX, (Object[]) saisir(new GLSListCheckBox("Équipes", "equipes", null, CHOIX, 0), "Équipes", "A;B;C"));
		// The value comes back in choice order, "A;C", not in the order given, "C;A".
		assertEquals("A;C", saisir(new GLSMultiCheckBox("Engins", "engins", null, CHOIX, 0), "Engins", "C;A"));
		assertEquals("B", saisir(new GLSRadioBox("Sens", "sens", null, CHOIX, 0), "Sens", "B"));
	}

	@Test
	public void lesDefinitionsSontLuesSousChaqueFormeEtLaValeurInitialeEstMontree() {
		Vector<String> vecteur = new Vector<String>(asList(CHOIX));
		// A Vector, an array and a ";"-separated string all define the same three choices, and
		// each gives the same result.
		for (Object definition : new Object[] { vecteur, CHOIX, "A;B;C" }) {
			assertEquals("C", new GLSComboBox("c", "C", definition, "C", 0).getValeur());
			assertEquals("C", new GLSRadioBox("R", "r", "C", definition, 0).getValeur());
			// The initial value {"C","B"} also comes back in choice order.
			assertEquals("B;C", new GLSMultiCheckBox("M", "m", new Vector<String>(asList("C", "B")), definition, 0).getValeur());
		}
		// 42 is not a definition form the combo box reads, so it has no choices and its value is
		// empty even with "C" given.
		assertEquals("", new GLSComboBox("c", "C", 42, "C", 0).getValeur());
		// a radio box with no value selects its first choice
		assertEquals("A", new GLSRadioBox("R", "r", null, "A;B", 0).getValeur());

		// For the list check box, a GLSListDefinition is accepted in place of the string form.
		for (Object definition : new Object[] { vecteur, CHOIX, new GLSListDefinition(vecteur) }) {
			assertArrayEquals(new Object[] { "A", "C" }, (Object[]) new GLSListCheckBox("L", "l", new Object[] { "C", "A" }, definition, 0).getValeur());
		}
		// GLSList takes its definition third and its initial value fourth, and the selection comes
		// back in choice order.
		assertArrayEquals(new Object[] { "A", "C" }, (Object[]) new GLSList("l", "L", new GLSListDefinition(vecteur), new Vector<String>(asList("C", "A")), 0).getValeur());
		// a renderer alone gives an empty list; a later definition fills it and keeps the renderer
		ListCellRenderer rendu = new DefaultListCellRenderer();
		GLSList liste = new GLSList("l", "L", rendu, null, 0);
		assertEquals(0, liste.getNbElements());
		// A GLSListDefinition passed as a value refills the list's choices rather than selecting
		// anything.
		liste.setValeur(new GLSListDefinition(vecteur));
		assertEquals(3, liste.getNbElements());
		// The identity check shows the renderer given at construction is kept after the refill.
		assertTrue(enfants(liste, JList.class).get(0).getCellRenderer() == rendu);

		assertEquals("17/05/2024", new GLSCalendarBox("j", "J", GLSCalendarBox.TYPE_DATE, "17/05/2024", 0).getString());
		// With type "2" and a Calendar built from 14:30, getString shows only "14:30".
		assertEquals("14:30", new GLSCalendarBox("h", "H", "2", GLSDate.toDate("14:30", GLSDate.formatHeure), 0).getString());

		// The phrase uses the third argument when there is one, otherwise the label. "true" reads
		// as "oui", and "faux" reads as "non".
		assertEquals("Posé : oui", new GLSCheckBox("b", "Balisage", "Posé", "true", 0).getPhrase());
		assertEquals("Balisage : non", new GLSCheckBox("b", "Balisage", null, "faux", 0).getPhrase());
	}

	@Test
	public void sansDefinitionNiValeurLesComposantsRestentUtilisables() {
		// a date taken away goes back to today
		GLSCalendarBox jour = new GLSCalendarBox("j", "J", GLSCalendarBox.TYPE_DATE, "17/05/2024", 0);
		jour.setValeur(null);
		// Setting null brings the date back to the current day in formatDateJour.
		assertEquals(GLSDate.toDate(GLSDate.maintenant(), GLSDate.formatDateJour), jour.getString());

		GLSMultiCheckBox engins = new GLSMultiCheckBox("M", "m", null, null, 0);
		// On a box built with no choices and no value, setting "A" leaves the value empty, and
		// disabling it does not throw.
		engins.setValeur("A");
		engins.activer(false);
		assertEquals("", engins.getValeur());
		// With no choices at all, a radio box has nothing to select first, so its value is empty.
		assertEquals("", new GLSRadioBox("R", "r", null, null, 0).getValeur());
	}
}
