/*
 * Shows a row of mutually exclusive radio buttons built from a list of labels and reports the
 * chosen label. initialisationHandle reads the labels from a Vector, a String array or a
 * ';'-separated string. It puts one button per label, in label order, into a ButtonGroup and a
 * panel. initialisationUIHandle then places that panel. An empty string is reported when nothing
 * is chosen or when every button is disabled.
 */
package gls.outils.ui.saisie.composant;

import gls.outils.GLS;
import gls.outils.GLSHashMap;

import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class GLSRadioBox extends ComposantSaisieGLS {
  public static final String TYPE = "GLSRadioBox";

  /**
   * Keeps at most one button selected at a time; getValeur reads the chosen button model from it.
   */
  protected ButtonGroup      bgRadio;
  /** Jpanel contenant les boutons radio */
  private JPanel             panneauRadio;
  protected Vector<JRadioButton> radios;

  protected String[]         listeLibelle;


  public GLSRadioBox(int style, String libelle, String nom, Object valeur, Object definition, String aide, int hauteur) {

    super(style, nom, libelle, definition, valeur, aide, hauteur, 416);
  }

  public GLSRadioBox(String libelle, String nom, Object valeur, Object definition, int style) {
    super(nom, libelle, definition, valeur, style);
  }

	public GLSRadioBox(int pStyle, String pLibelle, String pNom, Object pValeur, Object pDefinition, int pHauteurPixel) {
    super(pStyle, pNom, pLibelle, pDefinition, pValeur, pHauteurPixel);
  }

	public GLSRadioBox(GLSHashMap lightMap) {
    super(lightMap);
  }

  @Override
  public Object getValeur() {
    // si rien de selectionne
    if(bgRadio.getSelection() == null || !estActive()){
      // Disabled buttons count as no answer, even if one of them is still selected.
      return "";
    }else{
      // The action command is the raw label, not the multi-line display text.
      return bgRadio.getSelection().getActionCommand();
    }
  }

  @Override
  public void initialisationHandle() {
    // initilaisation des donnees
    panneauRadio = new JPanel();
    bgRadio = new ButtonGroup();
    radios = new Vector<JRadioButton>();


    if (definition != null) {

      String[] listeLibelle = null;

      /* recupere la liste des libelle */
      if (definition instanceof Vector) {
          listeLibelle = GLS.toTableauString((Vector) definition);
          this.listeLibelle = listeLibelle;
      } else if (definition instanceof String[]) {
        listeLibelle = (String[]) definition;
        this.listeLibelle = listeLibelle;
      }
      else if (definition instanceof String) {
        
        listeLibelle = GLS.getTableauString((String) definition, ";");
        this.listeLibelle = listeLibelle;

      } else {
        // Any other definition type yields no labels and so no buttons.
        listeLibelle = new String[0];
        this.listeLibelle = listeLibelle;
      }

      if (!GLS.estVide(listeLibelle)) {
        /** Definir Layout */
        panneauRadio.setLayout(new GridLayout(1, listeLibelle.length));
        
        /** Definir Couleur */
        panneauRadio.setBackground(UI.COULEUR_FOND_PANNEAU);

        /** Initialisation des boutons radio et ajout au panneau */
        for (String libelle : listeLibelle) {
          // Creer le bouton radio
          JRadioButton radioBox = new JRadioButton(GLS.getLibelleComposantPlusieursLigne(libelle));
          radioBox.setActionCommand(libelle);

          /* Definir Couleur */
          radioBox.setBackground(UI.COULEUR_FOND_RADIO);

          /** Definir Police */
          radioBox.setFont(UI.FONT_RADIO);

          // Ajoute le bouton au groupe
          bgRadio.add(radioBox);

          // Ajoute au vector de radio
          radios.add(radioBox);

          // ajout
          panneauRadio.add(radioBox);

        }
      }

    }
  }

  @Override
  protected void setValeur() {
    if (valeur != null) {
      setValeur(valeur);
    } else if (!GLS.estVide(listeLibelle)) {
      // With no value, the first label is selected by default.
      setValeur(listeLibelle[0]);
    }
  }
  
  
  /**
   * Reaches only the buttons that already exist, so it must be called after initialisationHandle
   * has built them.
   */
  public void addActionListener( ActionListener listener) {
	  for (JRadioButton radio : radios) {
		radio.addActionListener(listener);
	}
      
  }

  @Override
  public void initialisationUIHandle() {
    this.initialiser(UI.creerPanneauAffichage(style, libelle, UI.getImageStyleDefaut(style), panneauRadio, hauteur), false);
  }

  @Override
  public void setValeur(Object valeur) {
	
    // Converts the value to a string and finds its position among the labels; when GLS.estNulle
    // accepts that index, nothing changes and the previous choice stays.
    int indice = GLS.getIndiceObjetListe(listeLibelle, GLS.getString(valeur));
    if(!GLS.estNulle(indice)){
      // The panel's children are the radio buttons alone, added in label order, so the label index
      // is also the component index.
      JRadioButton bouton = (JRadioButton) panneauRadio.getComponent(indice);
      bgRadio.setSelected(bouton.getModel(), true);
    }
  }

  public boolean estActive() {
    // True as soon as any button is enabled; with no buttons it gives false, which makes getValeur
    // return an empty string.
    for (JRadioButton radio : radios) {
      if(radio.isEnabled()){
        return true;
      }
    } 
    return false;
  }
  
	@Override
	public void activer(boolean flag) {
	    // Enables or disables every button together, so after this call estActive simply reflects
	    // the flag.
	    for (JRadioButton radio : radios) {
	        radio.setEnabled(flag); 
	      }  
	}

  

}
