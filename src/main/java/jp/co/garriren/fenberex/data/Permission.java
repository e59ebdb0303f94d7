/*
 * Pairs a permission name with its declaration text, held as CharSequence so styled text is kept;
 * all four accessors are plain.
 */
package jp.co.garriren.fenberex.data;

public class Permission {
	public CharSequence name;
	public CharSequence declaration;

	public CharSequence getDeclaration() {
		return declaration;
	}

	public CharSequence getName() {
		return name;
	}

	public void setDeclaration(CharSequence declaration) {
		this.declaration = declaration;
	}

	public void setName(CharSequence name) {
		this.name = name;
	}
}
