/*
 * Mutable holder for a shop's registration details: city, shop name, contact, address, mobile,
 * password and verification code. It has only plain getters and setters, with no parsing or
 * validation, and every field stays null until set.
 */
package sh.diqi.core.model.entity.user;

public class UserInfo
{
	/**
	 * Package-private fields, so code in the same package can read or write them without going
	 * through the accessors. The password is reached through getPsw and setPsw.
	 */
	String cityId,shopName,contactName,address,mobile,password,verifyCode;

	public String getCityId()
	{
		return this.cityId;
	}

	public String getShopName()
	{
		return this.shopName;
	}

	public String getContactName()
	{
		return this.contactName;
	}

	public String getAddress()
	{
		return this.address;
	}

	public String getMobile()
	{
		return this.mobile;
	}

	public String getPsw()
	{
		return this.password;
	}

	public String getVerifyCode(){
		return this.verifyCode;
	}

	public void setCityId(String cityId){this.cityId=cityId;}

	public void setShopName(String shopName){this.shopName=shopName;}

	public void setContactName(String contactName){this.contactName=contactName;}

	public void setAddress(String address){this.address=address;}

	public void setMobile(String mobile){this.mobile=mobile;}

	public void setPsw(String psw){this.password=psw;}

	public void setVerifyCode(String verifyCode){this.verifyCode=verifyCode;}



}
