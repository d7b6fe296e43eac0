/*
 * Shows a row of checkboxes built from a list of labels and reports the ticked ones as one string.
 * initialisationHandle reads the labels from the definition and adds one box per label, in order.
 * The definition can be a ';'-separated string, a String array or a Vector. initialisationUIHandle
 * then places that panel, so the panel must already exist. The labels array and the checks vector
 * share the same order, which setValeur relies on to map a label to its box.
 */
package gls.outils.ui.saisie.composant;

import gls.outils.GLS;
import gls.outils.GLSHashMap;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class GLSMultiCheckBox extends ComposantSaisieGLS {

  /**
   * Both splits the definition string and joins the ticked labels in getValeur, so reading and
   * building use the same separator.
   */
  private static final String SEPARATEUR_SELECTION = ";";
  public static final String TYPE = "GLSMultiCheckBox";
  protected Vector<JCheckBox> checks;
  protected String[]          listeLibelle;
  protected JPanel            panneauCheck;

  public GLSMultiCheckBox(int style, String libelle, String nom, Object valeur, Object definition, String aide, int hauteur) {
    super(style, nom, libelle, definition, valeur, aide, hauteur, 416);
  }

  public GLSMultiCheckBox(String libelle, String nom, Object valeur, Object definition, int style) {
    super(nom, libelle, definition, valeur, style);
  }

  public GLSMultiCheckBox(int pStyle, String pLibelle, String pNom, Object pValeur, Object pDefinition, int pHauteurPixel) {
    super(pStyle, pNom, pLibelle, pDefinition, pValeur, pHauteurPixel);
  }

  public GLSMultiCheckBox(GLSHashMap lightMap) {
    super(lightMap);
  }

  public String getValeurDefaut() {
    return "";
  }

  @Override
  public Object getValeur() {
    // Collects the action commands, which hold the raw labels rather than the display text.
    Vector<String> valeurComposant = new Vector<String>();

    // recupere toutes les checkbox,
    for (JCheckBox checkBox : checks) {
      if (checkBox.isSelected()) {
        valeurComposant.add(checkBox.getActionCommand());
      }
    }

    // refabrique une str a partir du vector
    if (!GLS.estVide(valeurComposant)) {
      // aggrege un seul
      String strReponse = "";
      // Adds a separator after every label except the last. With A and C ticked out of A, B and C
      // the result is "A;C"; with nothing ticked, getValeurDefaut gives an empty string.
      for (int i = 0; i < valeurComposant.size() - 1; i++) {
        strReponse += valeurComposant.get(i) + SEPARATEUR_SELECTION;
      }
      strReponse += valeurComposant.get(valeurComposant.size() - 1);
      return strReponse;

    }
    else {
      return getValeurDefaut();
    }

  }

  @Override
  public void initialisationHandle() {
    String[] listeLibelle = null;
    this.panneauCheck = new JPanel();
    // Created before the definition is read, so a null definition gives no boxes.
    checks = new Vector<JCheckBox>();
    if (definition != null) {

      /* recupere la liste des libelle */
      if (definition instanceof String) {
        listeLibelle = GLS.getTableauString((String) definition, SEPARATEUR_SELECTION);
        this.listeLibelle = listeLibelle;
      }
      else if (definition instanceof String[]) {
        listeLibelle = (String[]) definition;
        this.listeLibelle = listeLibelle;
      }
      else if (definition instanceof Vector) {
        listeLibelle = GLS.toTableauString((Vector) definition);
        this.listeLibelle = listeLibelle;
      }
      else {
        // Any other definition type yields no labels and so no boxes.
        listeLibelle = new String[0];
        this.listeLibelle = listeLibelle;
      }

      if (!GLS.estVide(listeLibelle)) {
        /** Definir Layout */
        panneauCheck.setLayout(new GridLayout(1, this.listeLibelle.length));
        
        /** Definir Couleur */
        panneauCheck.setBackground(UI.COULEUR_FOND_PANNEAU);

        /** Initialisation des checks et ajout au panneau */
        for (String libelle : listeLibelle) {
          ajouterCheckBox(libelle);
        }
      }

    }
  }

  protected void ajouterCheckBox(String libelle) {
    // The display text goes through GLS.getLibelleComposantPlusieursLigne, while the action
    // command keeps the raw label so that getValeur and setValeur work on the original text.
    JCheckBox checkBox = new JCheckBox(GLS.getLibelleComposantPlusieursLigne(libelle));

    /* Definir Couleur */
    checkBox.setBackground(UI.COULEUR_FOND_CHECKBOX);

    /* definir police */
    checkBox.setFont(UI.FONT_CHECKBOX);

    /* Definit la valeur */
    checkBox.setActionCommand(libelle);
    // Adding the box to checks and to the panel in the same call keeps both in the order of
    // listeLibelle.
    checks.add(checkBox);
    panneauCheck.add(checkBox);
  }


  @Override
  public void initialisationUIHandle() {
    this.initialiser(UI.creerPanneauAffichage(style, libelle, UI.getImageStyleDefaut(style), panneauCheck, hauteur), false);
  }

  public void toutSelectionner() {
    for (JCheckBox checkBox : checks) {
      checkBox.setSelected(true);
    }
  }

  public void toutDeselectionner() {
    for (JCheckBox checkBox : checks) {
      checkBox.setSelected(false);
    }
  }

  public void setValeur(String[] valeur) {
    // Clears every box first, so the given labels replace the previous selection instead of adding
    // to it.
    toutDeselectionner();
    if (GLS.estVide(listeLibelle) || GLS.estVide(valeur)) {
      return;
    }

    // MAJ de la liste
    for (String valeurCoche : valeur) {
      // Takes the label's position in listeLibelle as its position in checks, which holds because
      // boxes were added in label order; labels that are not found are ignored.
      int index = GLS.getIndiceObjetListe(listeLibelle, valeurCoche);
      if (!GLS.estNulle(index)) {
        checks.get(index).setSelected(true);
      }
    }
  }

  @Override
  public void setValeur(Object valeur) {
    // Any other value is converted to a string array before matching.
    setValeur(GLS.getTableauString(valeur));
  }

  /**
   * Disabling does not untick boxes, so getValeur still reports them.
   */
  public void activer(boolean flag) {
    for (JCheckBox checkBox : checks) {
      checkBox.setEnabled(flag);
    }
  }


}
