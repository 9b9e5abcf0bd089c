package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class SerializableActionForm implements Serializable {
    
  /**
   * Method serializeSafely
   *
   *
   * @param   stream                      an ObjectOutputStream  
   *
   * @exception   IOException             if a general I/O error occurs
   *
   */
  private final void serializeSafely(ObjectOutputStream stream) throws IOException {
    try {
      serializeBean(stream);
    }
    catch (java.lang.IllegalAccessException e) {
      throw new IOException(e.getMessage());      
    }
    catch (java.lang.IllegalArgumentException e) {
      throw new IOException(e.getMessage());      
    }
    catch (ClassNotFoundException e) {
      throw new IOException(e.getMessage());      
    }
  }

  /**
   * Method deserializeSafely
   *
   *
   * @param   stream                      an ObjectInputStream  
   *
   * @exception   IOException             if a general I/O error occurs
   * @exception   ClassNotFoundException  if the class for an object being
   *              restored cannot be found.
   *
   */
  private final void deserializeSafely(ObjectInputStream stream) throws IOException, ClassNotFoundException {
    try {
      deserializeBean(stream);
    }
    catch (java.lang.IllegalAccessException e) {
      throw new IOException(e.getMessage());      
    }
    catch (java.lang.IllegalArgumentException e) {
      throw new IOException(e.getMessage());      
    }
    catch (java.lang.InstantiationException e) {
      throw new IOException(e.getMessage());      
    }
  }
  
  /**
   * Method serializeBean
   *
   *
   * @param   stream                      an ObjectOutputStream  
   *
   * @exception   IOException             if a general I/O error occurs
   * @exception   ClassNotFoundException  if a class cannot be found.
   * @exception   IllegalAccessException  an illegal access has occurred
   *
   */
  public final void serializeBean(ObjectOutputStream stream) throws IOException, ClassNotFoundException, IllegalAccessException {
    Class cl = this.getClass(); 
    Field[] fields;
    Field field; 
    int index;
    do {
      fields = cl.getDeclaredFields();
      for(index = 0; index < fields.length; index++) {
        field = fields[index];
        serializeField(stream, field);
      }
      cl = cl.getSuperclass();
    } while (cl != null);    
  }  
  
  /**
   * Method serializeField
   *
   *
   * @param   stream                      an ObjectOutputStream  
   * @param   field                       a Field
   *
   * @exception   IOException             if a general I/O error occurs
   * @exception   ClassNotFoundException  if a class cannot be found.
   * @exception   IllegalAccessException  an illegal access has occurred
   *
   */
  private final void serializeField(ObjectOutputStream stream, Field field) throws IOException, ClassNotFoundException, IllegalAccessException {
    // Skip if it is a final field
    if (Modifier.isFinal(field.getModifiers())) {
      return;
    }
    Class cls = field.getType();      
    field.setAccessible(true);
    if (cls.isPrimitive()) {
      serializePrimitiveField(stream, field);
    }    
    else {
      Object parameter = field.get(this);
      serializeValue(stream, parameter, cls);
    } 
  }
  
  /**
   * Method serializeValue
   *
   *
   * @param   stream                      an ObjectOutputStream  
   * @param   parameter                   an Object
   * @param   cls                         a Class
   *
   * @exception   IOException             if a general I/O error occurs
   * @exception   ClassNotFoundException  if a class cannot be found.
   * @exception   IllegalAccessException  an illegal access has occurred
   *
   */
  private final void serializeValue(ObjectOutputStream stream, Object parameter, Class cls) throws IOException, ClassNotFoundException, IllegalAccessException {

    // String
    if (Class.forName( "java.lang.String" ).isAssignableFrom(cls)) {
      if (parameter==null) {
        stream.writeUTF("");
      }
      else {
        stream.writeUTF(parameter.toString());
      }
    } 

    // Integer
    else if (Class.forName( "java.lang.Integer" ).isAssignableFrom(cls)) {
      if (parameter==null) {
        stream.writeInt(0);
      }
      else {
        stream.writeInt(((Integer) parameter).intValue());
      }
    } 

    // Long
    else if (Class.forName( "java.lang.Long" ).isAssignableFrom(cls)) {
      if (parameter==null) {
        stream.writeLong(0L);
      }
      else {
        stream.writeLong(((Long) parameter).longValue());
      }
    } 

    // Float
    else if (Class.forName( "java.lang.Float" ).isAssignableFrom(cls)) {
      if (parameter==null) {
        stream.writeFloat(0.0F);
      }
      else {
        stream.writeFloat(((Float) parameter).floatValue());
      }
    } 

    // Double
    else if (Class.forName( "java.lang.Double" ).isAssignableFrom(cls)) {
      if (parameter==null) {
        stream.writeDouble(0.0D);
      }
      else {
        stream.writeDouble(((Double) parameter).doubleValue());
      }
    } 

    // Short
    else if (Class.forName( "java.lang.Short" ).isAssignableFrom(cls)) {
      if (parameter==null) {
        stream.writeShort(0);
      }
      else {
        stream.writeShort(((Short) parameter).intValue());
      }
    }

    // Character
    else if (Class.forName( "java.lang.Character" ).isAssignableFrom(cls)) {
      if (parameter==null) {
        stream.writeChar(0);
      }
      else {
        stream.writeChar(((Character) parameter).charValue());
      }
    }
 
    // Byte
    else if (Class.forName( "java.lang.Byte" ).isAssignableFrom(cls)) {
      if (parameter==null) {
        stream.writeByte(0);
      }
      else {
        stream.writeByte(((Byte) parameter).byteValue());
      }
    }
 
    // Boolean
    else if (Class.forName( "java.lang.Boolean" ).isAssignableFrom(cls)) {
      if (parameter==null) {
        stream.writeBoolean(false);
      }
      else {
        stream.writeBoolean(((Boolean) parameter).booleanValue());
      }
    }

    // Date
    else if (Class.forName( "java.util.Date" ).isAssignableFrom(cls)) {
      if (parameter==null) {
        stream.writeLong(0L);
      }
      else {
        stream.writeLong(((Date) parameter).getTime());
      }
    }          

    // Serializable ActionForm
    else if ((new SerializableActionForm()).getClass().isAssignableFrom(cls)) {
      if (parameter==null) {
        throw new IOException("Cannot serialize "+cls+" because it is null");
      }
      else {
        ((SerializableActionForm) parameter).serializeBean(stream);
      }
    }
      
    // Collection
    else if (Class.forName( "java.util.Collection" ).isAssignableFrom(cls)) {
      serializeCollection(stream, (Collection) parameter);
    }
    
    // Array
    else if (cls.isArray()) {    
      serializeArray(stream, parameter, cls);
    }
    
    else {
      throw new IOException(cls.getName()+" not serializable");
    }
  }
  
  /**
   * Method serializeArray
   *
   *
   * @param   stream                      an ObjectOutputStream  
   * @param   parameter                   an Object
   * @param   cls                         a Class
   *
   * @exception   IOException             if a general I/O error occurs
   * @exception   ClassNotFoundException  if a class cannot be found.
   * @exception   IllegalAccessException  an illegal access has occurred
   *
   */
  private final void serializeArray(ObjectOutputStream stream, Object parameter, Class cls) throws IOException, ClassNotFoundException, IllegalAccessException {    
    String name = cls.getName();
    
    stream.writeUTF(name);
    if (parameter==null) {
      stream.writeInt(-1);
      return;
    }

    String type = name.substring(1);
    
    // Objects ("Lclass.Name;")
    if (type.startsWith("L")) {
      Object[] tmp = (Object[]) parameter;
      stream.writeInt(tmp.length);
      Class tmpCls = Class.forName( type.substring(1, type.length() - 1) );
      for (int index = 0; index < tmp.length; index++) {
        serializeValue( stream, tmp[index], tmpCls );
      }       
    }

    // Nested arrays
    else if (type.startsWith("[")) {          
      Object[] tmp = (Object[]) parameter;
      stream.writeInt(tmp.length);
      Class tmpCls = Class.forName( type );
      for (int index = 0; index < tmp.length; index++) {
        serializeValue( stream, tmp[index], tmpCls );
      }       
    }

    // byte
    else if (type.equalsIgnoreCase("B")) {
      byte[] tmp = (byte[]) parameter;
      stream.writeInt(tmp.length);
      for (int index = 0; index < tmp.length; index++) {
        stream.writeByte(tmp[index]);
      }       
    }

    // char
    else if (type.equalsIgnoreCase("C")) {
      char[] tmp = (char[]) parameter;
      stream.writeInt(tmp.length);
      for (int index = 0; index < tmp.length; index++) {
        stream.writeChar(tmp[index]);
      }       
    }

    // double
    else if (type.equalsIgnoreCase("D")) {
      double[] tmp = (double[]) parameter;
      stream.writeInt(tmp.length);
      for (int index = 0; index < tmp.length; index++) {
        stream.writeDouble(tmp[index]);
      }       
    }

    // float
    else if (type.equalsIgnoreCase("F")) {
      float[] tmp = (float[]) parameter;
      stream.writeInt(tmp.length);
      for (int index = 0; index < tmp.length; index++) {
        stream.writeFloat(tmp[index]);
      }       
    }

    // int
    else if (type.equalsIgnoreCase("I")) {
      int[] tmp = (int[]) parameter;
      stream.writeInt(tmp.length);
      for (int index = 0; index < tmp.length; index++) {
        stream.writeInt(tmp[index]);
      }       
    }

    // long
    else if (type.equalsIgnoreCase("J")) {
      long[] tmp = (long[]) parameter;
      stream.writeInt(tmp.length);
      for (int index = 0; index < tmp.length; index++) {
        stream.writeLong(tmp[index]);
      }       
    }

    // short
    else if (type.equalsIgnoreCase("S")) {    
      short[] tmp = (short[]) parameter;
      stream.writeInt(tmp.length);
      for (int index = 0; index < tmp.length; index++) {
        stream.writeShort(tmp[index]);
      }       
    }

    // boolean
    else if (type.equalsIgnoreCase("Z")) {
      boolean[] tmp = (boolean[]) parameter;
      stream.writeInt(tmp.length);
      for (int index = 0; index < tmp.length; index++) {
        stream.writeBoolean(tmp[index]);
      }       
    }    

    else {
      throw new IOException("Array type '"+type+"' not supported");
    }    
  }
  
  /**
   * Method serializeCollection
   *
   *
   * @param   stream                      an ObjectOutputStream  
   * @param   collection                  a Collection
   *
   * @exception   IOException             if a general I/O error occurs
   * @exception   ClassNotFoundException  if a class cannot be found.
   * @exception   IllegalAccessException  an illegal access has occurred
   *
   */
  private final void serializeCollection(ObjectOutputStream stream, Collection collection) throws IOException, ClassNotFoundException, IllegalAccessException {
    Iterator iterator;
    if (collection==null) {
      stream.writeInt(-1);
      return;
    }
    stream.writeInt(collection.size());            
    stream.writeUTF(collection.getClass().getName());            
    iterator = collection.iterator();
    String clsName = null;
    Class collectionCls = null;
    while (iterator.hasNext()) {
      Object element = iterator.next();
      if (clsName==null) {
        clsName = (element.getClass()).getName();
        collectionCls = Class.forName(clsName);
        stream.writeUTF(clsName);              
      }
      serializeValue(stream, element, collectionCls);
    }                     
  }
  
  /**
   * Method serializePrimitiveField
   *
   *
   * @param   stream                      an ObjectOutputStream  
   * @param   field                       a Field
   *
   * @exception   IOException             if a general I/O error occurs
   * @exception   IllegalAccessException  an illegal access has occurred
   *
   */
  private final void serializePrimitiveField(ObjectOutputStream stream, Field field) throws IOException, IllegalAccessException {
    field.setAccessible( true );                        
    Object parent  = field.getClass();
    String name    = field.getName();
    Class cls      = field.getType();
    String clsName = cls.getName();
    if (cls.isPrimitive()) {
      if ( "byte".equals( clsName ) ) {
        stream.writeByte(field.getByte( this ) );
      }
      else if ( "char".equals( clsName ) ) {
        stream.writeChar(field.getChar( this ) );
      }
      else if ( "double".equals( clsName ) ) {
        stream.writeDouble(field.getDouble( this ) );
      }
      else if ( "float".equals( clsName ) ) {
        stream.writeFloat(field.getFloat( this ) );
      }
      else if ( "int".equals( clsName ) ) {
        stream.writeInt(field.getInt( this ) );
      }
      else if ( "long".equals( clsName ) ) {
        stream.writeLong(field.getLong( this ) );
      }
      else if ( "short".equals( clsName ) ) {
        stream.writeShort(field.getShort( this ) );
      }
      else if ( "boolean".equals( clsName ) ) {
        stream.writeBoolean(field.getBoolean( this ) );
      }
    }
  }
  
  /**
   * Method deserializeBean
   *
   *
   * @param   stream                      an ObjectInputStream  
   *
   * @exception   IOException             if a general I/O error occurs
   * @exception   ClassNotFoundException  if the class for an object being
   *              restored cannot be found.
   * @exception   IllegalAccessException  an illegal access has occurred
   * @exception   InstantiationException  an instantiation error has occurred
   *
   */
  public final void deserializeBean(ObjectInputStream stream) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
    Class cl = this.getClass(); 
    Field[] fields;
    Field field; 
    int index;
    do {
      fields = cl.getDeclaredFields();
      for(index = 0; index < fields.length; index++) {
        field = fields[index];      
        deserializeField(stream, field);    
      }
      cl = cl.getSuperclass();
    } while (cl != null);    
  }

  /**
   * Method deserializeField
   *
   *
   * @param   stream                      an ObjectInputStream  
   * @param   field                       a Field
   *
   * @exception   IOException             if a general I/O error occurs
   * @exception   ClassNotFoundException  if the class for an object being
   *              restored cannot be found.
   * @exception   IllegalAccessException  an illegal access has occurred
   * @exception   InstantiationException  an instantiation error has occurred
   *
   */
  private final void deserializeField(ObjectInputStream stream, Field field) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
    // Skip if it is a final field
    if (Modifier.isFinal(field.getModifiers())) {
      return;
    }
    Class cls = field.getType();
    field.setAccessible( true );
    if (cls.isPrimitive()) {
      deserializePrimitiveField(stream, field);
    }
    else { 
      Object parameter = deserializeValue(stream, cls);
      field.set( this, parameter );
    }         
  }
    
  /**
   * Method deserializeValue
   *
   *
   * @param   stream                      an ObjectInputStream  
   * @param   cls                         a Class
   *
   * @exception   IOException             if a general I/O error occurs
   * @exception   ClassNotFoundException  if the class for an object being
   *              restored cannot be found.
   * @exception   IllegalAccessException  an illegal access has occurred
   * @exception   InstantiationException  an instantiation error has occurred
   *
   */
  private final Object deserializeValue(ObjectInputStream stream, Class cls) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {

    // String
    if (Class.forName( "java.lang.String" ).isAssignableFrom(cls)) {
      return stream.readUTF();
    } 

    // Integer
    else if (Class.forName( "java.lang.Integer" ).isAssignableFrom(cls)) {
      return new Integer(stream.readInt());
    } 

    // Long
    else if (Class.forName( "java.lang.Long" ).isAssignableFrom(cls)) {
      return new Long(stream.readLong());
    } 

    // Float
    else if (Class.forName( "java.lang.Float" ).isAssignableFrom(cls)) {
      return new Float(stream.readFloat());
    } 

    // Double
    else if (Class.forName( "java.lang.Double" ).isAssignableFrom(cls)) {
      return new Double(stream.readDouble());
    } 

    // Short
    else if (Class.forName( "java.lang.Short" ).isAssignableFrom(cls)) {
      return new Short(stream.readShort());
    }

    // Character
    else if (Class.forName( "java.lang.Character" ).isAssignableFrom(cls)) {
      return new Character(stream.readChar());
    }
 
    // Byte
    else if (Class.forName( "java.lang.Byte" ).isAssignableFrom(cls)) {
      return new Byte(stream.readByte());
    }
 
    // Boolean
    else if (Class.forName( "java.lang.Boolean" ).isAssignableFrom(cls)) {
      return new Boolean(stream.readBoolean());
    }

    // Date
    else if (Class.forName( "java.util.Date" ).isAssignableFrom(cls)) {
      return new Date(stream.readLong());
    }          

    // Serializable ActionForm
    else if ((new SerializableActionForm()).getClass().isAssignableFrom(cls)) {
      SerializableActionForm bean = (SerializableActionForm) cls.newInstance();
      bean.deserializeBean(stream);
      return bean;
    }

    // Array    
    else if (cls.isArray()) {    
      return deserializeArray(stream, cls);
    }
    
    // Collection
    else if (Class.forName( "java.util.Collection" ).isAssignableFrom(cls)) {
      return deserializeCollection(stream, cls);      
    }
    
    else {
      throw new IOException(cls.getName()+" not deserializable");
    }    
  }  
  
  /**
   * Method deserializeArray
   *
   *
   * @param   stream                      an ObjectInputStream  
   * @param   cls                         a Class
   *
   * @exception   IOException             if a general I/O error occurs
   * @exception   ClassNotFoundException  if the class for an object being
   *              restored cannot be found.
   * @exception   IllegalAccessException  an illegal access has occurred
   * @exception   InstantiationException  an instantiation error has occurred
   *
   */
  private final Object deserializeArray(ObjectInputStream stream, Class cls) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {    
    String type = stream.readUTF();

    // Number of elements
    int count = stream.readInt();    

    if (!type.startsWith("[")) {
      throw new IOException("Array Type cannot be '"+type+"'");
    }
    if (!type.equals(cls.getName())) {
      throw new IOException("Array Type '"+type+"' does not match "+cls.getName());
    }
    if ( -1 == count ) {
      return null;
    }
    if (count < 0) {
      throw new IOException("Invalid array length "+count);
    }

    String valuesClsName = type.substring(1);    
    Class valuesCls = cls.getComponentType();
    ArrayList values = new ArrayList();

    // Array of Objects ("Lclass.Name;")
    if (valuesClsName.startsWith("L")) {
      for (int index = 0; index < count; index++) {
        values.add(deserializeValue(stream, valuesCls ));
      }  
      return toArray(values, valuesCls);
    }

    // Nested arrays
    else if (valuesClsName.startsWith("[")) {          
      for (int index = 0; index < count; index++) {
        values.add(deserializeValue(stream, valuesCls ));
      }  
      return toArray(values, valuesCls);
    }

    // byte
    else if (valuesClsName.equalsIgnoreCase("B")) {
      for (int index = 0; index < count; index++) {
        values.add(new Byte(stream.readByte()));
      }  
      return toArray(values, valuesCls);
    }

    // char
    else if (valuesClsName.equalsIgnoreCase("C")) {
      for (int index = 0; index < count; index++) {
        values.add(new Character(stream.readChar()));
      }  
      return toArray(values, valuesCls);
    }
 
    // double
    else if (valuesClsName.equalsIgnoreCase("D")) {
      for (int index = 0; index < count; index++) {
        values.add(new Double(stream.readDouble()));
      }  
      return toArray(values, valuesCls);
    }
  
    // float
    else if (valuesClsName.equalsIgnoreCase("F")) {
      for (int index = 0; index < count; index++) {
        values.add(new Float(stream.readFloat()));
      }  
      return toArray(values, valuesCls);
    }
  
    // int
    else if (valuesClsName.equalsIgnoreCase("I")) {
      for (int index = 0; index < count; index++) {
        values.add(new Integer(stream.readInt()));
      }  
      return toArray(values, valuesCls);
    }
  
    // long
    else if (valuesClsName.equalsIgnoreCase("J")) {
      for (int index = 0; index < count; index++) {
        values.add(new Long(stream.readLong()));
      }  
      return toArray(values, valuesCls);
    }

    // short
    else if (valuesClsName.equalsIgnoreCase("S")) {
      for (int index = 0; index < count; index++) {
        values.add(new Short(stream.readShort()));
      }  
      return toArray(values, valuesCls);
    }

    // boolean
    else if (valuesClsName.equalsIgnoreCase("Z")) {
      for (int index = 0; index < count; index++) {
        values.add(new Boolean(stream.readBoolean()));
      }  
      return toArray(values, valuesCls);
    }    

    else {
      throw new IOException("Array type '"+valuesClsName+"' not supported");
    }
  }
  
  /**
   * Method deserializeCollection
   *
   *
   * @param   stream                      an ObjectInputStream  
   * @param   cls                         a Class
   *
   * @exception   IOException             if a general I/O error occurs
   * @exception   ClassNotFoundException  if the class for an object being
   *              restored cannot be found.
   * @exception   IllegalAccessException  an illegal access has occurred
   * @exception   InstantiationException  an instantiation error has occurred
   *
   */
  private final Collection deserializeCollection(ObjectInputStream stream, Class cls) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
    int index;

    // Number of records
    int count = stream.readInt();
    if ( -1 == count ) {
      return null;
    }

    // Deserialize collection
    Collection collection = (Collection) loadClass( stream.readUTF(), cls ).newInstance();
    if (count<=0) {
      return collection;
    }

    // Class of values
    String valuesClsName = stream.readUTF();    
    Class valuesCls = loadClass(valuesClsName, Object.class);
    
    // Deserialize elements
    for (index = 0; index < count; index++) {
      collection.add(deserializeValue(stream, valuesCls));
    }
    return collection;
  }      

  private static Class loadClass(String name, Class expected) throws IOException, ClassNotFoundException {
    Class loaded = Class.forName(name, false, SerializableActionForm.class.getClassLoader());
    if (!expected.isAssignableFrom(loaded)) {
      throw new IOException(name+" is not a "+expected.getName());
    }
    return loaded;
  }

  private static Object toArray(Collection values, Class componentType) {
    Object array = Array.newInstance(componentType, values.size());
    int index = 0;
    for (Iterator iterator = values.iterator(); iterator.hasNext(); index++) {
      Array.set(array, index, iterator.next());
    }
    return array;
  }
  
  /**
   * Method deserializePrimitiveField
   *
   *
   * @param   stream                      an ObjectInputStream  
   * @param   field                       a Field
   *
   * @exception   IOException             if a general I/O error occurs
   * @exception   IllegalAccessException  an illegal access has occurred
   *
   */
  private final void deserializePrimitiveField(ObjectInputStream stream, Field field) throws IOException, IllegalAccessException {
    field.setAccessible( true );                        
    Object parent  = field.getClass();
    String name    = field.getName();
    Class cls      = field.getType();
    String clsName = cls.getName();
    if (cls.isPrimitive()) {
      if ( "byte".equals( clsName ) ) {
        field.setByte( this, stream.readByte() );
      }
      else if ( "char".equals( clsName ) ) {
        field.setChar( this, stream.readChar() );
      }
      else if ( "double".equals( clsName ) ) {
        field.setDouble( this, stream.readDouble() );
      }
      else if ( "float".equals( clsName ) ) {
        field.setFloat( this, stream.readFloat() );
      }
      else if ( "int".equals( clsName ) ) {
        field.setInt( this, stream.readInt() );
      }
      else if ( "long".equals( clsName ) ) {
        field.setLong( this, stream.readLong() );
      }
      else if ( "short".equals( clsName ) ) {
        field.setShort( this, stream.readShort() );
      }
      else if ( "boolean".equals( clsName ) ) {
        field.setBoolean( this, stream.readBoolean() );
      }
    }    
  }
  
}
