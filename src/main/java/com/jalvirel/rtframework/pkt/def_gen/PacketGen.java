/*
 * Turns a PacketDef into the source text of one Java class extending BasePacket. genPacketClass
 * sorts fields by key code once, then writes, in this order, the package and imports, data
 * members, constructors, accessors, the GetValueByKeyCode and SetValueByKeyCode switches, and
 * nested classes. Per-field text comes from the BaseGen subclass that BaseGen.getGen picks, and a
 * null result means "emit nothing". ObjectFieldGen calls back into these helpers with an object's
 * child fields, so the same routines build both the packet class and its nested value classes.
 */
package com.jalvirel.rtframework.pkt.def_gen;

import static com.jalvirel.rtframework.share.util.Tab.tab;

import com.jalvirel.rtframework.pkt.def.FieldInfo;
import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.def.fields.AlterField;
import com.jalvirel.rtframework.pkt.def.fields.ArrayField;
import com.jalvirel.rtframework.pkt.def.fields.BaseField;
import com.jalvirel.rtframework.pkt.def.fields.BooleanField;
import com.jalvirel.rtframework.pkt.def.fields.BytesField;
import com.jalvirel.rtframework.pkt.def.fields.DoubleField;
import com.jalvirel.rtframework.pkt.def.fields.ElementValueField;
import com.jalvirel.rtframework.pkt.def.fields.FieldVisitor;
import com.jalvirel.rtframework.pkt.def.fields.FixIntField;
import com.jalvirel.rtframework.pkt.def.fields.FloatField;
import com.jalvirel.rtframework.pkt.def.fields.IntField;
import com.jalvirel.rtframework.pkt.def.fields.LongField;
import com.jalvirel.rtframework.pkt.def.fields.MapField;
import com.jalvirel.rtframework.pkt.def.fields.ObjectField;
import com.jalvirel.rtframework.pkt.def.fields.PacketField;
import com.jalvirel.rtframework.pkt.def.fields.PtField;
import com.jalvirel.rtframework.pkt.def.fields.StringField;
import com.jalvirel.rtframework.share.log.FLog;
import com.jalvirel.rtframework.share.util.GenStringUtil;
import com.jalvirel.rtframework.share.util.Tab;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PacketGen {
	/**
	 * Marks the points in genPacketClass where doGenExtra may insert text; genExtra returns null
	 * for each phase.
	 */
	enum Phase {
		DataMember, Construcotr, GetSet, InnerClass
	}

	/**
	 * Builds a constructor with one parameter per non-pt field, in array order, e.g. sorted fields
	 * a, pt, b give (TypeA a, TypeB b). Returns null when no such field exists, so no second
	 * parameterless constructor clashes with the default one.
	 */
	static String genAllMemberConstructor(int indent, String sClassName,
														BaseField[] fs) {
		GenStringUtil code = new GenStringUtil();
		String tab = Tab.tab(indent);
		code.print(tab);
		code.print("");
		code.print("public ");
		code.print((sClassName));
		code.print("(");
		String separtor = "";
		boolean isCtorEmpty = true;
		for (BaseField f : fs) {
			if (f.isPt())
				continue;
			code.print((separtor) + (f.getDataTypeName() + " "+ f.getPropName()));
			isCtorEmpty = false;
			separtor = ", ";
		}
		if (isCtorEmpty)
			return null;
		code.println(")");

		code.println(tab + ("{"));
		//super和this，在不作任何声明直接使用的情况下，只能出现一个在第一行，也就是说这两个只能是同一时刻的。
		code.println((Tab.tab(indent + 1)) + ("this();"));

		//generate params
		for (BaseField f : fs) {
			if (f.isPt()) {
				continue;
			}
			// For an optional field the generated code sets the omit flag from the argument, then
			// assigns the member whether omitted or not.
			if (f.isOptional()){
				code.println(Tab.tab(indent + 1) + (getOmitString(f)));
				code.println(Tab.tab(indent + 2) + (f.getOmitDataMember() + " = " + "true;"));
				code.println(Tab.tab(indent + 1)+ ("else"));
				code.println(Tab.tab(indent + 2) + (f.getOmitDataMember() + " = " + "false;"));
				code.println(Tab.tab(indent + 1) + (f.getDataMember() + " = " + f.getPropName() + ";"));
			}else{
				code.println(Tab.tab(indent + 1)+ (f.getDataMember() + " = " + f.getPropName() + ";"));
			}

		}

		code.println(Tab.tab(indent) + ("}"));

		return code.toString();
	}

	/**
	 * Picks the omit test by field kind. String, bytes, int, long, float and double use
	 * Omits.isOmit(prop). Object, alter, array and map compare against the type's shared Omit
	 * instance. Element, pt, fix-int and packet fields go to error, and boolean to
	 * FLog.assertFalse, because those kinds are not accepted as omittable.
	 */
	static String getOmitString(BaseField f){
		return f.getVisitResult(new FieldVisitor<String>(){
			void doSimple(BaseField f){ setResult("if (Omits.isOmit(" + f.getPropName() + "))"); }
			void doObject(BaseField f){ setResult("if (" + f.getPropName() + " == " + f.getDataTypeName() + ".Omit)"); }

			@Override
			public void visitElement(ElementValueField f) {
				error(f,"Cannot accept ElementValueField");
			}

			@Override
			public void visitPt(PtField f) {
				error(f,"Cannot accept PtField");
			}

			@Override
			public void visitObject(ObjectField f) {
				doObject( f);
			}

			@Override
			public void visitString(StringField f) {
				doSimple(f);
			}

			@Override
			public void visitAlter(AlterField f) {
				doObject(f);
			}

			@Override
			public void visitFixInt(FixIntField f) {
				error(f,"Cannot accept FixIntField!");
			}

			@Override
			public void visitBoolean(BooleanField f) {
				FLog.assertFalse("BooleanField cannot be omit, f=" + f);
			}

			@Override
			public void visitBytes(BytesField f) {
				doSimple(f);
			}

			@Override
			public void visitArray(ArrayField f) {
				doObject(f);
			}

			@Override
			public void visitPacket(PacketField f) {
				error(f,"Cannot accept PacketField");
			}

			@Override
			public void visitDouble(DoubleField f) {
				doSimple(f);
			}

			@Override
			public void visitMap(MapField f) {
				doObject(f);
			}

			@Override
			public void visitInt(IntField f) {
				doSimple(f);
			}

			@Override
			public void visitLong(LongField f) {
				doSimple(f);
			}

			@Override
			public void visitFloat(FloatField f) {
				doSimple(f);
			}
		});
	}

	/**
	 * Sorts ascending by key code, e.g. codes 3, 1, 2 become 1, 2, 3. Arrays.asList is backed by
	 * the array, so the array pdef.getFields() returned is itself reordered. Collections.sort is
	 * stable, so equal key codes keep their original order.
	 */
	static BaseField[] getFields(PacketDef pdef) {
		BaseField[] fs = pdef.getFields();
		List<BaseField> list = Arrays.asList(fs);
		Collections.sort(list, new Comparator<BaseField>() {
			@Override
			public int compare(BaseField arg0, BaseField arg1) {
				if (arg0.getKeyCode() > arg1.getKeyCode())
					return 1;
				if (arg0.getKeyCode() < arg1.getKeyCode())
					return -1;
				return 0;
			}
		});
		return list.toArray(new BaseField[0]);
	}

	/**
	 * Emits a no-arg constructor plus a varargs constructor whose generated body calls add once
	 * per element, in argument order.
	 */
	static String genArrayClassConstructor(int indent, ArrayField ff) {
		GenStringUtil sb = new GenStringUtil();
		sb.print(genDefaultConstructor(indent, ff.getClassName()));
		BaseField ff1 = ff.getElementField();
		sb.println(tab(indent) + ("public " + ff.getClassName()) + ("(") + ((ff1.getDataTypeName()) + ("...aElement)")));
		sb.println(tab(indent) + ("{"));
		sb.println(tab(indent + 1) + ("for (") + ((ff1.getDataTypeName()) + (" elm: aElement)")));
		sb.println(tab(indent + 1) + ("{"));
		sb.println(tab(indent + 2) + ("add(elm);"));
		sb.println(tab(indent + 1) + ("}"));
		sb.println(tab(indent) + ("}"));
		return sb.toString();
	}

	/**
	 * Joins the optional omit flag and the member declaration, flag first; either may be null, and
	 * null from both lets genDataMembers skip the field.
	 */
	static String genDataMember(int indent, BaseField f) {
		String sb = null;

		sb = BaseGen.getGen(f).genDataMember(indent, f);
		String omitDataMember = genOmitDataMember(indent, f);
		if ( omitDataMember == null)
		{
			return sb;
		}
		else if ( sb == null)
		{
			return omitDataMember;
		}
		return omitDataMember + "\r\n" + sb ;
	}

	static String genDataMembers(int indent, BaseField[] fields) {
		GenStringUtil sb = new GenStringUtil();
		for (BaseField f : fields) {
			String dm = genDataMember(indent, f);
			if (dm != null) {
				sb.println(dm);
			}
		}
		return sb.toString();
	}

	/**
	 * superCtor is pasted verbatim inside super(...); null gives an empty body. For a definition
	 * named Login the packet version yields LoginPacket() { super(PacketDef.Login); }.
	 */
	static String genDefaultConstructor(int indent, String sClassName,
														String superCtor) {
		GenStringUtil G = new GenStringUtil();
		G.println(tab(indent) + ("public ") + (sClassName) + ("()"));

		G.println(tab(indent) + ("{"));
		if (superCtor != null)
		{
			G.println(tab(indent + 1) + ("super(") + (superCtor) + (");"));
		}

		G.println(tab(indent) + ("}"));
		return G.toString();
	}

	static String genDefaultConstructor(int indent, String sClassName) {
		return genDefaultConstructor(indent, sClassName, null);
	}

	static String genExtra(int indent, Phase phase, PacketDef pdef) {
		return null;
	}

	/**
	 * Null and empty extras are both dropped, so no stray blank line is printed.
	 */
	static void doGenExtra(GenStringUtil sb, int indent, Phase phase,
						   PacketDef pdef) {
		String extra = genExtra(indent, phase, pdef);
		if (extra == null)
			return;
		if (extra.equals(""))
			return;
		sb.println(extra);
	}

	/**
	 * Prints each field's omit accessor and type-specific accessor, skipping nulls. It also
	 * records fields whose JSON key is exactly "seq", "err" or "msg" (case-sensitive); if several
	 * share a key, the last one wins.
	 */
	static String genGetSet(int indent, BaseField[] fs) {
		GenStringUtil sb = new GenStringUtil();
		BaseField f_seq = null
				, f_err = null
				, f_msg = null
				;
		for (BaseField f : fs) {
			String getset = genOmitGetSet(indent, f);
			if ( getset != null)
			{
				sb.println(getset);
			}

			getset = BaseGen.getGen(f).genGetSet(indent, f);
			if ( getset != null)
			{
				sb.println(getset);
			}

			if ( f.getJsonKey().equals("seq"))
			{
				f_seq = f;
			}
			if ( f.getJsonKey().equals("err"))
			{
				f_err = f;
			}
			if ( f.getJsonKey().equals("msg"))
			{
				f_msg = f;
			}
		}
		//Generate setseqerrmsg;
		if ( f_seq != null && f_err != null && f_msg != null)
		{
			sb.println(tab(indent) + ("public void set_seqerrmsg(int nSeq, String sErr, String sMsg)"));
			sb.println(tab(indent) + ("{"));
			sb.println(tab(indent + 1) + f_seq.getDataMember() + " = nSeq;");
			sb.println(tab(indent + 1) + f_err.getDataMember() + " = sErr;");
			sb.println(tab(indent + 1) + f_msg.getDataMember() + " = sMsg;");
			// Clearing the omit flags marks these values as present after the combined setter
			// runs.
			if ( f_seq.isOptional())
			{
				sb.println(tab(indent + 1) + (f_seq.getOmitDataMember() + " = false;"));
			}
			if ( f_err.isOptional())
			{
				sb.println(tab(indent + 1) + (f_err.getOmitDataMember() + " = false;"));
			}
			if ( f_msg.isOptional())
			{
				sb.println(tab(indent + 1) + (f_msg.getOmitDataMember() + " = false;"));
			}
			sb.println(tab(indent) + ("}"));
		}
		else if ( f_err != null && f_msg != null)
		{
			sb.println(tab(indent) + ("public void set_errmsg(String sErr, String sMsg)"));
			sb.println(tab(indent) + ("{"));
			sb.println(tab(indent + 1) + f_err.getDataMember() + " = sErr;");
			sb.println(tab(indent + 1) + f_msg.getDataMember() + " = sMsg;");
			if ( f_err.isOptional())
			{
				sb.println(tab(indent + 1) + (f_err.getOmitDataMember() + " = false;"));
			}
			if ( f_msg.isOptional())
			{
				sb.println(tab(indent + 1) + (f_msg.getOmitDataMember() + " = false;"));
			}
			sb.println(tab(indent) + ("}"));
		}
		return sb.toString();
	}

	/**
	 * Each field becomes one case label, so key codes must be distinct for the output to compile.
	 * Unknown codes return null.
	 */
	static String genGetValueByKeyCode(int indent, BaseField[] fs) {
		GenStringUtil sb = new GenStringUtil();
		sb.println(tab(indent) + ("@Override"));
		sb.println(tab(indent) + ("public Object GetValueByKeyCode(int nKeycode)"));
		sb.println(tab(indent) + ("{"));
		sb.println(tab(indent + 1) + ("switch (nKeycode)"));
		sb.println(tab(indent + 1) + ("{"));
		for (BaseField f : fs) {
			// A pt field has no data member (PtFieldGen returns null), so its case reads through
			// get_pt(); the match against FieldInfo.PT_JSON ignores case.
			if ( f.getJsonKey().equalsIgnoreCase(FieldInfo.PT_JSON))
			{
				sb.println((tab(indent + 2)) + ("case ") + (f.getKeyCode())
						+ (": return get_pt();"));
			}
			else{
				sb.println((tab(indent + 2)) + ("case ") + (f.getKeyCode())
						+ (": return ") + (f.getDataMember()) + (";"));
			}
		}
		sb.println((tab(indent + 2)) + ("default: return null;"));
		sb.println((tab(indent + 1)) + ("}"));
		sb.println((tab(indent)) + ("}"));
		return sb.toString();
	}

	// 1. Not include self.
	static String genInnerClasses(int indent, BaseField[] fs) {
		GenStringUtil sb = new GenStringUtil();
		for (BaseField f : fs) {
			String ic = BaseGen.getGen(f).genInnerClass(indent, f);
			if ( ic != null)
			{
				// An indent-only line separates each nested class from the preceding text.
				sb.println(tab(indent));
				sb.print(ic);
			}
		}
		return sb.toString();
	}

	/**
	 * Object classes get a default constructor without a super call, then the all-member
	 * constructor when any non-pt child exists, then a spacer line.
	 */
	static String genObjectClassConstructor(int indent, ObjectField o) {
		String code = null;
		GenStringUtil sb = new GenStringUtil();
		code = genDefaultConstructor(indent, o.getClassName());
		if ( code != null)
		{
			sb.print(code);
		}

		code = genAllMemberConstructor(indent, o.getClassName(), o.getFields());
		if ( code != null)
		{
			sb.print(code);
		}

		sb.println(tab(indent));
		return sb.toString();
	}

	/**
	 * The flag starts false, so an optional field counts as present until set as omitted.
	 */
	static String genOmitDataMember(int indent, BaseField f) {
		if ( f.isOptional())
		{
			return Tab.tab(indent) + ("public boolean ") + (f.getOmitDataMember()) + (" = false;");
		}
		return null;
	}

	static String genOmitGetSet(int indent, BaseField f) {
		if ( !f.isOptional())
		{
			return null;
		}
		return null;
	}

	static String genPacketClass(PacketDef pdef) {

		return genPacketClass("", pdef);
	}

	/**
	 * Constructors are named pdef.name() + "Packet", so the output compiles only when that matches
	 * pdef.getGenClassName(). Parameter order follows the key-code sort from getFields.
	 */
	static String genPacketClassConstructor(int indent, PacketDef pdef) {
		GenStringUtil sb = new GenStringUtil();
		sb.print(genDefaultConstructor(indent, pdef.name()
				+ "Packet", "PacketDef." + (pdef.name() + "")));
		String allMemberCtor = genAllMemberConstructor(indent, pdef.name() + "Packet",
				getFields(pdef));
		if (allMemberCtor != null)
		{
			sb.print(allMemberCtor);
		}
		return sb.toString();
	}

	/**
	 * Type names are compared ignoring case. Integer, Short, Long, Float and Double members
	 * convert through Number, so a Long 5 stored into an Integer field becomes intValue() 5
	 * instead of failing a cast. Every other type is cast directly to its object type name.
	 */
	static String genSetValueByKeyCode(int indent, BaseField[] fs) {
		GenStringUtil sb = new GenStringUtil();
		sb.println(tab(indent) + ("@Override"));
		sb.println(tab(indent) + ("public void SetValueByKeyCode(int nKeycode, Object value)"));
		sb.println(tab(indent) + ("{"));
		sb.println(tab(indent + 1) + ("switch (nKeycode)"));
		sb.println(tab(indent + 1) + ("{"));
		for (BaseField f : fs) {
			// Pt fields get no case, so their key code falls to default and the value is ignored.
			if (f.getJsonKey().equalsIgnoreCase(FieldInfo.PT_JSON))
				continue;
			sb.println(tab(indent + 2) + ("case ") + (f.getKeyCode()) + (":"));
			sb.println(tab(indent + 2) + ("{"));
			String objecttype = f.getDataObjectTypeName();
			if ( objecttype.equalsIgnoreCase("Integer"))
			{
				sb.println(tab(indent + 3) + f.getDataMember() + " = ((Number)value).intValue();");
			}
			else if ( objecttype.equalsIgnoreCase("Short"))
			{
				sb.println(tab(indent + 3) + f.getDataMember() + " = ((Number)value).shortValue();");
			}
			else if ( objecttype.equalsIgnoreCase("Long"))
			{
				sb.println(tab(indent + 3) + f.getDataMember() + " = ((Number)value).longValue();");
			}
			else if ( objecttype.equalsIgnoreCase("Float"))
			{
				sb.println(tab(indent + 3) + f.getDataMember() + " = ((Number)value).floatValue();");
			}
			else if ( objecttype.equalsIgnoreCase("Double"))
			{
				sb.println(tab(indent + 3) + f.getDataMember() + " = ((Number)value).doubleValue();");
			}
			else
			{
				sb.println(tab(indent + 3) + (f.getDataMember() + " = (" + f.getDataObjectTypeName() + ")value;"));
			}

			// Any set through this switch marks an optional field present.
			if ( f.isOptional()){
				sb.println(tab(indent + 3) + (f.getOmitDataMember() + " = false;"));
			}
			sb.println(tab(indent + 3) + ("break;"));
			sb.println(tab(indent + 2) + ("}"));
		}
		sb.println(tab(indent + 2) + ("default: break;"));
		sb.println(tab(indent + 1) + ("}"));
		sb.println(tab(indent) + ("}"));
		return sb.toString();
	}

	/**
	 * headerPrefix is written before the class keyword, e.g. "public" gives "public class ...";
	 * null or blank leaves the class package-private. Sorting once here gives every section the
	 * same key-code order.
	 */
	static String genPacketClass(String headerPrefix, PacketDef pdef) {
		BaseField[] fs = getFields(pdef);
		GenStringUtil G = new GenStringUtil();
		G.println("package " + pdef.getGenPackageName() + ";");
		G.println();
		G.println("import pkt.def.*;");
		G.println("import pkt.java.*;");
		G.println("import pkt.fields.*;");
		G.println("import pkt.codec.GetMember;");
		G.println("import java.io.*;");
		G.println("import java.math.*;");
		G.println("import pkt.field.values.*;");
		G.println();
		if (headerPrefix != null && !headerPrefix.trim().equals(""))
			G.print(headerPrefix + " ");
		G.println("class " + pdef.getGenClassName()
				+ " extends BasePacket implements Serializable");
		G.println("{");
		G.tabln("//---------------------------------a");
		// datamember
		G.print(PacketGen.genDataMembers(1, fs));
		doGenExtra(G, 1, Phase.DataMember, pdef);
		G.tabln("//---------------------------------b");
		G.print(PacketGen.genPacketClassConstructor(1, pdef));
		doGenExtra(G, 1, Phase.Construcotr, pdef);
		G.tabln("//---------------------------------c");
		G.print(PacketGen.genGetSet(1, fs));
		// The generated methods carry @Override, so the output compiles only if BasePacket
		// declares GetValueByKeyCode and SetValueByKeyCode.
		G.print(genGetValueByKeyCode(1, fs));
		G.print(genSetValueByKeyCode(1, fs));
		doGenExtra(G, 1, Phase.GetSet, pdef);
		String icss = PacketGen.genInnerClasses(1, fs);
		if (!icss.equals("")) {
			G.print(icss);
		}
		doGenExtra(G, 1, Phase.InnerClass, pdef);
		G.println("}");
		return G.toString();
	}
}
