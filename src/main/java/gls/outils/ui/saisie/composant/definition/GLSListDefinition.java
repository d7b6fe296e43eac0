package gls.outils.ui.saisie.composant.definition;

import java.util.Vector;

import javax.swing.ListCellRenderer;

import lombok.Getter;
import lombok.Setter;

/**
 * Définition d'une liste : ses éléments, et le rendu de ses cellules s'il n'est pas celui par défaut.
 */
@Getter
public class GLSListDefinition {

	/**
	 * Only the elements can be changed after construction; the renderer is set by its constructor
	 * alone.
	 */
	@Setter
	private Vector vector;

	private ListCellRenderer listCellRenderer;

	public GLSListDefinition() {
	}

	public GLSListDefinition(Vector vector) {
		this.vector = vector;
	}

	/**
	 * The elements stay null with this constructor.
	 */
	public GLSListDefinition(ListCellRenderer listCellRenderer) {
		this.listCellRenderer = listCellRenderer;
	}
}
