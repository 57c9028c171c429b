package garbezo.util.io.parser.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.DatatypeConverter;

import garbezo.util.io.parser.Field;
import garbezo.util.io.parser.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import garbezo.util.io.parser.impl.runtime.UnmarshallableObject;
import garbezo.util.io.parser.impl.runtime.UnmarshallingContext;
import garbezo.util.io.parser.impl.runtime.UnmarshallingEventHandler;
import garbezo.util.io.parser.impl.runtime.Util;
import garbezo.util.io.parser.impl.runtime.ValidatableObject;
import garbezo.util.io.parser.impl.runtime.XMLSerializable;
import garbezo.util.io.parser.impl.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FieldImpl implements Field, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{
  protected String _EndsWithInclusive;
  protected boolean has_ToEndOfLine;
  protected boolean _ToEndOfLine;
  protected String _Size;
  protected String _EndsWithExclusive;
  protected String _Name;
  private static Grammar schemaFragment;
  public static final Class version = JAXBVersion.class;

  private static final Class PRIMARY_INTERFACE_CLASS()
  {
    return Field.class;
  }

  public String getEndsWithInclusive()
  {
    return _EndsWithInclusive;
  }

  public void setEndsWithInclusive(String value)
  {
    this._EndsWithInclusive = value;
  }

  public boolean isToEndOfLine()
  {
    return _ToEndOfLine;
  }

  public void setToEndOfLine(boolean value)
  {
    this._ToEndOfLine = value;
    this.has_ToEndOfLine = true;
  }

  public String getSize()
  {
    return _Size;
  }

  public void setSize(String value)
  {
    this._Size = value;
  }

  public String getEndsWithExclusive()
  {
    return _EndsWithExclusive;
  }

  public void setEndsWithExclusive(String value)
  {
    this._EndsWithExclusive = value;
  }

  public String getName()
  {
    return _Name;
  }

  public void setName(String value)
  {
    this._Name = value;
  }

  public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
  {
    return new FieldImpl.Unmarshaller(context);
  }

  public void serializeBody(XMLSerializer context)
    throws SAXException
  {
  }

  public void serializeAttributes(XMLSerializer context)
    throws SAXException
  {
    if (this._EndsWithExclusive != null) {
      context.startAttribute("", "endsWithExclusive");
      try {
        context.text(this._EndsWithExclusive, "EndsWithExclusive");
      }
      catch (Exception e) {
        Util.handlePrintConversionException(this, e, context);
      }
      context.endAttribute();
    }
    if (this._EndsWithInclusive != null) {
      context.startAttribute("", "endsWithInclusive");
      try {
        context.text(this._EndsWithInclusive, "EndsWithInclusive");
      }
      catch (Exception e) {
        Util.handlePrintConversionException(this, e, context);
      }
      context.endAttribute();
    }
    context.startAttribute("", "name");
    try {
      context.text(this._Name, "Name");
    }
    catch (Exception e) {
      Util.handlePrintConversionException(this, e, context);
    }
    context.endAttribute();
    if (this._Size != null) {
      context.startAttribute("", "size");
      try {
        context.text(this._Size, "Size");
      }
      catch (Exception e) {
        Util.handlePrintConversionException(this, e, context);
      }
      context.endAttribute();
    }
    if (this.has_ToEndOfLine) {
      context.startAttribute("", "toEndOfLine");
      try {
        context.text(DatatypeConverter.printBoolean(this._ToEndOfLine), "ToEndOfLine");
      }
      catch (Exception e) {
        Util.handlePrintConversionException(this, e, context);
      }
      context.endAttribute();
    }
  }

  public void serializeURIs(XMLSerializer context)
    throws SAXException
  {
  }

  public Class getPrimaryInterface()
  {
    return Field.class;
  }

  public DocumentDeclaration createRawValidator()
  {
    if (schemaFragment == null) {
      schemaFragment = SchemaDeserializer.deserialize((
 "\u00ac\u00ed\u0000\u0005sr\u0000\u001fcom.sun.msv.grammar.SequenceExp\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xr\u0000\u001dcom.su"
+"n.msv.grammar.BinaryExp\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0002L\u0000\u0004exp1t\u0000 Lcom/sun/msv/gra"
+"mmar/Expression;L\u0000\u0004exp2q\u0000~\u0000\u0002xr\u0000\u001ecom.sun.msv.grammar.Expressi"
+"on\u00f8\u0018\u0082\u00e8N5~O\u0002\u0000\u0002L\u0000\u0013epsilonReducibilityt\u0000\u0013Ljava/lang/Boolean;L\u0000\u000b"
+"expandedExpq\u0000~\u0000\u0002xpppsq\u0000~\u0000\u0000ppsq\u0000~\u0000\u0000ppsq\u0000~\u0000\u0000ppsr\u0000\u001dcom.sun.msv."
+"grammar.ChoiceExp\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xq\u0000~\u0000\u0001ppsr\u0000 com.sun.msv.grammar."
+"AttributeExp\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0002L\u0000\u0003expq\u0000~\u0000\u0002L\u0000\tnameClasst\u0000\u001fLcom/sun/ms"
+"v/grammar/NameClass;xq\u0000~\u0000\u0003sr\u0000\u0011java.lang.Boolean\u00cd r\u0080\u00d5\u009c\u00fa\u00ee\u0002\u0000\u0001Z\u0000"
+"\u0005valuexp\u0000psr\u0000\u001bcom.sun.msv.grammar.DataExp\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0003L\u0000\u0002dtt\u0000\u001f"
+"Lorg/relaxng/datatype/Datatype;L\u0000\u0006exceptq\u0000~\u0000\u0002L\u0000\u0004namet\u0000\u001dLcom/"
+"sun/msv/util/StringPair;xq\u0000~\u0000\u0003ppsr\u0000#com.sun.msv.datatype.xsd"
+".StringType\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0001Z\u0000\risAlwaysValidxr\u0000*com.sun.msv.dataty"
+"pe.xsd.BuiltinAtomicType\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xr\u0000%com.sun.msv.datatype."
+"xsd.ConcreteType\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xr\u0000\'com.sun.msv.datatype.xsd.XSDa"
+"tatypeImpl\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0003L\u0000\fnamespaceUrit\u0000\u0012Ljava/lang/String;L\u0000\b"
+"typeNameq\u0000~\u0000\u0018L\u0000\nwhiteSpacet\u0000.Lcom/sun/msv/datatype/xsd/White"
+"SpaceProcessor;xpt\u0000 http://www.w3.org/2001/XMLSchemat\u0000\u0006strin"
+"gsr\u00005com.sun.msv.datatype.xsd.WhiteSpaceProcessor$Preserve\u0000\u0000"
+"\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xr\u0000,com.sun.msv.datatype.xsd.WhiteSpaceProcessor\u0000\u0000\u0000"
+"\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xp\u0001sr\u00000com.sun.msv.grammar.Expression$NullSetExpress"
+"ion\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xq\u0000~\u0000\u0003ppsr\u0000\u001bcom.sun.msv.util.StringPair\u00d0t\u001ejB\u008f\u008d"
+"\u00a0\u0002\u0000\u0002L\u0000\tlocalNameq\u0000~\u0000\u0018L\u0000\fnamespaceURIq\u0000~\u0000\u0018xpq\u0000~\u0000\u001cq\u0000~\u0000\u001bsr\u0000#com"
+".sun.msv.grammar.SimpleNameClass\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0002L\u0000\tlocalNameq\u0000~\u0000\u0018"
+"L\u0000\fnamespaceURIq\u0000~\u0000\u0018xr\u0000\u001dcom.sun.msv.grammar.NameClass\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
+"\u0001\u0002\u0000\u0000xpt\u0000\u0011endsWithExclusivet\u0000\u0000sr\u00000com.sun.msv.grammar.Express"
+"ion$EpsilonExpression\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xq\u0000~\u0000\u0003sq\u0000~\u0000\u000e\u0001q\u0000~\u0000*sq\u0000~\u0000\tppsq"
+"\u0000~\u0000\u000bq\u0000~\u0000\u000fpq\u0000~\u0000\u0013sq\u0000~\u0000$t\u0000\u0011endsWithInclusiveq\u0000~\u0000(q\u0000~\u0000*sq\u0000~\u0000\u000bppq"
+"\u0000~\u0000\u0013sq\u0000~\u0000$t\u0000\u0004nameq\u0000~\u0000(sq\u0000~\u0000\tppsq\u0000~\u0000\u000bq\u0000~\u0000\u000fpq\u0000~\u0000\u0013sq\u0000~\u0000$t\u0000\u0004size"
+"q\u0000~\u0000(q\u0000~\u0000*sq\u0000~\u0000\tppsq\u0000~\u0000\u000bq\u0000~\u0000\u000fpsq\u0000~\u0000\u0010ppsr\u0000$com.sun.msv.dataty"
+"pe.xsd.BooleanType\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xq\u0000~\u0000\u0015q\u0000~\u0000\u001bt\u0000\u0007booleansr\u00005com.su"
+"n.msv.datatype.xsd.WhiteSpaceProcessor$Collapse\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xq"
+"\u0000~\u0000\u001eq\u0000~\u0000!sq\u0000~\u0000\"q\u0000~\u0000<q\u0000~\u0000\u001bsq\u0000~\u0000$t\u0000\u000btoEndOfLineq\u0000~\u0000(q\u0000~\u0000*sr\u0000\"c"
+"om.sun.msv.grammar.ExpressionPool\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0001L\u0000\bexpTablet\u0000/Lc"
+"om/sun/msv/grammar/ExpressionPool$ClosedHash;xpsr\u0000-com.sun.m"
+"sv.grammar.ExpressionPool$ClosedHash\u00d7j\u00d0N\u00ef\u00e8\u00ed\u001c\u0003\u0000\u0003I\u0000\u0005countB\u0000\rst"
+"reamVersionL\u0000\u0006parentt\u0000$Lcom/sun/msv/grammar/ExpressionPool;x"
+"p\u0000\u0000\u0000\b\u0001pq\u0000~\u0000,q\u0000~\u00007q\u0000~\u0000\u0007q\u0000~\u0000\u0006q\u0000~\u0000\bq\u0000~\u0000\nq\u0000~\u0000\u0005q\u0000~\u00003x"));
    }
    return new REDocumentDeclaration(schemaFragment);
  }

  public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
  {
    public Object owner()
    {
      return FieldImpl.this;
    }

    public Unmarshaller(UnmarshallingContext context)
    {
      super(context, "----------------");
    }

    protected Unmarshaller(UnmarshallingContext context, int startState)
    {
      this(context);
      this.state = startState;
    }

    public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
      throws SAXException
    {
      int attIdx;
      String s;
      while (true) {
        switch (this.state) {
        case 0:
          attIdx = this.context.getAttribute("", "endsWithExclusive");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText4(s); this.state = 3;
          } else {
            this.state = 3;
          }
          continue;
        case 3:
          attIdx = this.context.getAttribute("", "endsWithInclusive");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText3(s); this.state = 6;
          } else {
            this.state = 6;
          }
          continue;
        case 6:
          attIdx = this.context.getAttribute("", "name");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText5(s); this.state = 9;
            continue;
          }
          break;
        case 9:
          attIdx = this.context.getAttribute("", "size");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText2(s); this.state = 12;
          } else {
            this.state = 12;
          }
          continue;
        case 12:
          attIdx = this.context.getAttribute("", "toEndOfLine");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText1(s); this.state = 15;
          } else {
            this.state = 15;
          }
          continue;
        case 15:
          revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
          return;
        default:
          break;
        }

        super.enterElement(___uri, ___local, ___qname, __atts);
        return;
      }
    }

    private void eatText1(String value)
      throws SAXException
    {
      try
      {
        FieldImpl.this._ToEndOfLine = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
        FieldImpl.this.has_ToEndOfLine = true;
      }
      catch (Exception e)
      {
        handleParseConversionException(e);
      }
    }

    private void eatText2(String value)
      throws SAXException
    {
      try
      {
        FieldImpl.this._Size = value;
      }
      catch (Exception e)
      {
        handleParseConversionException(e);
      }
    }

    private void eatText3(String value)
      throws SAXException
    {
      try
      {
        FieldImpl.this._EndsWithInclusive = value;
      }
      catch (Exception e)
      {
        handleParseConversionException(e);
      }
    }

    private void eatText4(String value)
      throws SAXException
    {
      try
      {
        FieldImpl.this._EndsWithExclusive = value;
      }
      catch (Exception e)
      {
        handleParseConversionException(e);
      }
    }

    private void eatText5(String value)
      throws SAXException
    {
      try
      {
        FieldImpl.this._Name = value;
      }
      catch (Exception e)
      {
        handleParseConversionException(e);
      }
    }

    public void leaveElement(String ___uri, String ___local, String ___qname)
      throws SAXException
    {
      int attIdx;
      String s;
      while (true) {
        switch (this.state) {
        case 0:
          attIdx = this.context.getAttribute("", "endsWithExclusive");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText4(s); this.state = 3;
          } else {
            this.state = 3;
          }
          continue;
        case 3:
          attIdx = this.context.getAttribute("", "endsWithInclusive");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText3(s); this.state = 6;
          } else {
            this.state = 6;
          }
          continue;
        case 6:
          attIdx = this.context.getAttribute("", "name");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText5(s); this.state = 9;
            continue;
          }
          break;
        case 9:
          attIdx = this.context.getAttribute("", "size");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText2(s); this.state = 12;
          } else {
            this.state = 12;
          }
          continue;
        case 12:
          attIdx = this.context.getAttribute("", "toEndOfLine");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText1(s); this.state = 15;
          } else {
            this.state = 15;
          }
          continue;
        case 15:
          revertToParentFromLeaveElement(___uri, ___local, ___qname);
          return;
        default:
          break;
        }

        super.leaveElement(___uri, ___local, ___qname);
        return;
      }
    }

    public void enterAttribute(String ___uri, String ___local, String ___qname)
      throws SAXException
    {
      while (true) {
        switch (this.state) {
        case 0:
          if (("endsWithExclusive" == ___local) && ("" == ___uri)) {
            this.state = 1; return;
          }
          this.state = 3;
          continue;
        case 3:
          if (("endsWithInclusive" == ___local) && ("" == ___uri)) {
            this.state = 4; return;
          }
          this.state = 6;
          continue;
        case 6:
          if (("name" == ___local) && ("" == ___uri)) {
            this.state = 7; return;
          }
          break;
        case 9:
          if (("size" == ___local) && ("" == ___uri)) {
            this.state = 10; return;
          }
          this.state = 12;
          continue;
        case 12:
          if (("toEndOfLine" == ___local) && ("" == ___uri)) {
            this.state = 13; return;
          }
          this.state = 15;
          continue;
        case 15:
          revertToParentFromEnterAttribute(___uri, ___local, ___qname);
          return;
        default:
          break;
        }
        super.enterAttribute(___uri, ___local, ___qname);
        return;
      }
    }

    public void leaveAttribute(String ___uri, String ___local, String ___qname)
      throws SAXException
    {
      int attIdx;
      String s;
      while (true) {
        switch (this.state) {
        case 0:
          attIdx = this.context.getAttribute("", "endsWithExclusive");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText4(s); this.state = 3;
          } else {
            this.state = 3;
          }
          continue;
        case 2:
          if (("endsWithExclusive" == ___local) && ("" == ___uri)) {
            this.state = 3; return;
          }
          break;
        case 3:
          attIdx = this.context.getAttribute("", "endsWithInclusive");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText3(s); this.state = 6;
          } else {
            this.state = 6;
          }
          continue;
        case 5:
          if (("endsWithInclusive" == ___local) && ("" == ___uri)) {
            this.state = 6; return;
          }
          break;
        case 6:
          attIdx = this.context.getAttribute("", "name");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText5(s); this.state = 9;
            continue;
          }
          break;
        case 8:
          if (("name" == ___local) && ("" == ___uri)) {
            this.state = 9; return;
          }
          break;
        case 9:
          attIdx = this.context.getAttribute("", "size");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText2(s); this.state = 12;
          } else {
            this.state = 12;
          }
          continue;
        case 11:
          if (("size" == ___local) && ("" == ___uri)) {
            this.state = 12; return;
          }
          break;
        case 12:
          attIdx = this.context.getAttribute("", "toEndOfLine");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText1(s); this.state = 15;
          } else {
            this.state = 15;
          }
          continue;
        case 14:
          if (("toEndOfLine" == ___local) && ("" == ___uri)) {
            this.state = 15; return;
          }
          break;
        case 15:
          revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
          return;
        default:
          break;
        }

        super.leaveAttribute(___uri, ___local, ___qname);
        return;
      }
    }

    public void handleText(String value)
      throws SAXException
    {
      try
      {
        int attIdx;
        String s;
        while (true) {
          switch (this.state) {
          case 0:
            attIdx = this.context.getAttribute("", "endsWithExclusive");
            if (attIdx >= 0) {
              s = this.context.eatAttribute(attIdx);
              eatText4(s); this.state = 3;
            } else {
              this.state = 3;
            }
            continue;
          case 1:
            eatText4(value); this.state = 2; return;
          case 3:
            attIdx = this.context.getAttribute("", "endsWithInclusive");
            if (attIdx >= 0) {
              s = this.context.eatAttribute(attIdx);
              eatText3(s); this.state = 6;
            } else {
              this.state = 6;
            }
            continue;
          case 4:
            eatText3(value); this.state = 5; return;
          case 6:
            attIdx = this.context.getAttribute("", "name");
            if (attIdx >= 0) {
              s = this.context.eatAttribute(attIdx);
              eatText5(s); this.state = 9;
              continue;
            }
            return;
          case 7:
            eatText5(value); this.state = 8; return;
          case 9:
            attIdx = this.context.getAttribute("", "size");
            if (attIdx >= 0) {
              s = this.context.eatAttribute(attIdx);
              eatText2(s); this.state = 12;
            } else {
              this.state = 12;
            }
            continue;
          case 10:
            eatText2(value); this.state = 11; return;
          case 12:
            attIdx = this.context.getAttribute("", "toEndOfLine");
            if (attIdx >= 0) {
              s = this.context.eatAttribute(attIdx);
              eatText1(s); this.state = 15;
            } else {
              this.state = 15;
            }
            continue;
          case 13:
            eatText1(value); this.state = 14; return;
          case 15:
            revertToParentFromText(value); return;
          default:
            return;
          }
        }
      }
      catch (RuntimeException e)
      {
        handleUnexpectedTextException(value, e);
      }
    }
  }
}
