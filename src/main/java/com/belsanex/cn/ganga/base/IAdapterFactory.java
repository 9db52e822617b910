package com.belsanex.cn.ganga.base;

/** What a channel adapter provides; a part it lacks is null. */
public interface IAdapterFactory {
	ICharger charger();

	IActivityStub activityStub();

	IExiter exiter();

	IUserManager userManager();

	IExtend extend();
}
