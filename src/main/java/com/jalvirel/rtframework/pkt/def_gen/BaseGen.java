/*
 * Declares the three text hooks every field generator implements: member declaration, nested class
 * and accessors. getGen maps a field object to its generator by class name.
 */
package com.jalvirel.rtframework.pkt.def_gen;

import com.jalvirel.rtframework.pkt.def.fields.BaseField;
import com.jalvirel.rtframework.share.log.FLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

abstract class BaseGen {
	abstract String genDataMember(int tab, BaseField bf);

	abstract String genInnerClass(int tab, BaseField parent);

	abstract String genGetSet(int tab, BaseField bf);

	// 按字段类名查找同包下的 "<类名>Gen" 生成器
	static BaseGen getGen(BaseField bf) {
		try {
			// e.g. a field whose class is ...fields.IntField resolves to def_gen.IntFieldGen. Each
			// call returns a new instance; any reflection failure goes to FLog.assertException,
			// then null is returned.
			String className = bf.getClass().getName();
			className = className.substring(className.lastIndexOf(".") + 1);
			Class<?> cls = Class.forName(BaseGen.class.getPackage().getName() + "." + className + "Gen");
			Constructor<?> cons = cls.getDeclaredConstructor();
	        return (BaseGen)cons.newInstance();	
		} catch (InstantiationException e) {
			FLog.assertException(e);
		} catch (IllegalAccessException e) {
			FLog.assertException(e);
		} catch (ClassNotFoundException e) {
			FLog.assertException(e);
		} catch (NoSuchMethodException e) {
			FLog.assertException(e);
		} catch (InvocationTargetException e) {
			FLog.assertException(e);
		}
		return null;
	}

}
