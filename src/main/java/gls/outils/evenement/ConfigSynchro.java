package gls.outils.evenement;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Ce qu'a vu la dernière synchro des évènements : serveur, restriction et date de fin.
 */
@Getter
@Setter
public class ConfigSynchro implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serveur;

	private String restriction;

	/**
	 * Kept as text; nothing here fixes its format.
	 */
	private String date;
}
