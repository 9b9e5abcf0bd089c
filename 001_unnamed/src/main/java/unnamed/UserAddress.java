/*
 * Splits a mail server user name into user and domain parts, both empty by default.
 */
package unnamed;

public class UserAddress
{
	private String user = "";
	private String domain = "";

	public UserAddress(){
	}

	public UserAddress(String mailServerUserName){
		if(mailServerUserName == null || "".equals(mailServerUserName)){
			return;
		}

		XmlConfig xmlConfig = IconImages.getLicenseInfo().getCustomConfig();
		boolean isDMI = (xmlConfig != null && xmlConfig.isLogonDomainEnabled());
		
		// With logon domain enabled, the split is at the last '@': a@b@c gives user a@b and domain
		// c, and a trailing '@' leaves the domain empty. Otherwise the whole name becomes the
		// user.
		int p = mailServerUserName.lastIndexOf("@");

		// split into user and domain when the flag is set and there is an '@'
		if(isDMI && p != -1){
			user = mailServerUserName.substring(0, p);

			if(mailServerUserName.length() > p + 1){
				domain = mailServerUserName.substring(p + 1);
			}
		}else{
			user = mailServerUserName;
		}
	}

	public final String getUser(){
		return user;
	}

	public final String getDomain(){
		return domain;
	}
}
