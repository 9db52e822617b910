/*
 * Hands out the adapters behind the base interfaces for charging, activity lifecycle, exit, user
 * management and extension. The charger, activity stub, exiter and user manager are each built on
 * first request and cached in a field, so repeated calls return the same object. extend() instead
 * builds a new UcExtend on every call.
 */
package com.belsanex.cn.ganga.uc.stub;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.ICharger;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.base.IExtend;
import com.belsanex.cn.ganga.base.IUserManager;

public class AdapterFactory implements IAdapterFactory {

	@Override
	public ICharger charger() {
		if(chargerImpl == null)
			chargerImpl = new UcCharger();
		return chargerImpl;
	}

	@Override
	public IActivityStub activityStub() {
		if(activityStubImpl == null)
			activityStubImpl = new UcActivityStub();
		return activityStubImpl;
	}

	@Override
	public IExiter exiter() {
		if(exiterImpl == null)
			exiterImpl = new UcExiter();
		return exiterImpl;
	}

	@Override
	public IUserManager userManager() {
		if(userManagerImpl == null)
			userManagerImpl =  new UcUserManager();
		return userManagerImpl;
	}
	
	@Override
	public IExtend extend() {
		
		return new UcExtend();
	}

	private UcCharger chargerImpl;

	private UcActivityStub activityStubImpl;
	
	private UcExiter exiterImpl;
	
	private UcUserManager userManagerImpl;
}
