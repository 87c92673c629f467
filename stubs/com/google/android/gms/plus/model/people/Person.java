// Stand-in for Google Play Services' Google+ Person (com.google.android.gms.plus, not served by Maven Central),
// made from the signed-in account's e-mail: id = a stable number derived from the e-mail, display name = the part
// before "@", and no profile image (getImage().getUrl() is null).
package com.google.android.gms.plus.model.people;

public class Person {

	public static class Image {
		public String getUrl() {
			return null;
		}
	}

	private final String email;

	public Person(String email) {
		this.email = email;
	}

	public String getId() {
		return String.valueOf(email.toLowerCase().hashCode() & 0xffffffffL);
	}

	public String getDisplayName() {
		return email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
	}

	public Image getImage() {
		return new Image();
	}
}
