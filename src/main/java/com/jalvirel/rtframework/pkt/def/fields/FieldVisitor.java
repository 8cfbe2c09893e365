/*
 * Visitor over field definitions with one abstract method per field kind; each field's accept
 * calls one of them, and results go through setResult from BaseVisitor. FixIntField inherits
 * IntField's accept and AlterField inherits ObjectField's, so those arrive at visitInt and
 * visitObject respectively.
 */
package com.jalvirel.rtframework.pkt.def.fields;

public abstract class FieldVisitor<R> extends BaseVisitor<BaseField, R> {

	public abstract void visitAlter(AlterField field);
	
	public abstract void visitArray(ArrayField arrayField);
	
	public abstract void visitBoolean(BooleanField field);

	public abstract void visitBytes(BytesField field);

	public abstract void visitDouble(DoubleField field);

	public abstract void visitElement(ElementValueField field);

	public abstract void visitFixInt(FixIntField field);

	public abstract void visitFloat(FloatField field);

	public abstract void visitInt(IntField field);

	public abstract void visitMap(MapField field);

	public abstract void visitLong(LongField field);

	public abstract void visitObject(ObjectField field);

	public abstract void visitPacket(PacketField field);
	
	public abstract void visitPt(PtField field);
	
	public abstract void visitString(StringField field);

}
