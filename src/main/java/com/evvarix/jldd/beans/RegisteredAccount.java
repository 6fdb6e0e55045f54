/*
 * Carries account details for registration or login: phone, password, registration code, plain and
 * cipher token codes, current and old login source codes, and two flags. Each field has its own
 * accessor, with no validation and no derived values.
 */
package com.evvarix.jldd.beans;

public class RegisteredAccount {

    private String phone;
    private String password;
    private String tokenCode;
    private String cipherTokenCode;
    private String loginSourceCode;
    private String loginOldSourceCode;
    /**
     * Both booleans default to false, so an account is neither secret nor remembered until the
     * setters say otherwise.
     */
    private boolean isSecret;
    private boolean remember;
    private String phoneRegCode;
    


	public boolean isRemember() {
		return remember;
	}



	public void setRemember(boolean remember) {
		this.remember = remember;
	}



	public boolean isSecret() {
		return isSecret;
	}





	/**
	 * The parameter has the same name as the field, so this. is needed to reach the field; without
	 * it the assignment would only change the parameter.
	 */
	public void setSecret(boolean isSecret) {
		this.isSecret = isSecret;
	}





	public String getLoginSourceCode() {
		return loginSourceCode;
	}





	public void setLoginSourceCode(String loginSourceCode) {
		this.loginSourceCode = loginSourceCode;
	}





	public String getLoginOldSourceCode() {
		return loginOldSourceCode;
	}





	public void setLoginOldSourceCode(String loginOldSourceCode) {
		this.loginOldSourceCode = loginOldSourceCode;
	}





	public String getTokenCode() {
		return tokenCode;
	}





	public void setTokenCode(String tokenCode) {
		this.tokenCode = tokenCode;
	}





	public String getCipherTokenCode() {
		return cipherTokenCode;
	}





	public void setCipherTokenCode(String cipherTokenCode) {
		this.cipherTokenCode = cipherTokenCode;
	}





	public String getPhone() {
        return this.phone;
    }

    public String getPassword() {
        return this.password;
    }
    
    public String getPhoneRegCode() {
        return this.phoneRegCode;
    }

    /**
     * @param phone
     *            手机号
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The password is stored exactly as given; this class neither checks nor transforms it.
     */
    public void setPassword(String password) {
        this.password = password;
    }
    
    public void setPhoneRegCode(String phoneRegCode){
    	this.phoneRegCode = phoneRegCode;
    }

}
