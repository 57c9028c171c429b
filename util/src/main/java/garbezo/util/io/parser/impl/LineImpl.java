package garbezo.util.io.parser.impl;

import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import garbezo.util.io.parser.Line;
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

public class LineImpl implements Line, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{
    
    protected boolean has_IgnoreBlank;
    protected boolean _IgnoreBlank;
    protected ListImpl _Field;
    protected String _Name;
    protected String _ToLineStartsWithExclusive;
    protected boolean has_ToEndOfFile;
    protected boolean _ToEndOfFile;
    protected String _Count;
    public final static Class version = (garbezo.util.io.parser.impl.JAXBVersion.class);

    public boolean isIgnoreBlank() {
        if ( !has_IgnoreBlank ) {
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("false"));
        } else {
            return _IgnoreBlank;
        }
    }

    public void setIgnoreBlank(boolean value) {
        _IgnoreBlank = value;
        has_IgnoreBlank = true;
    }

    protected ListImpl _getField() {
        if (_Field == null) {
            _Field = new ListImpl(new java.util.ArrayList());
        }
        return _Field;
    }

    public java.util.List getField() {
        return _getField();
    }

    public java.lang.String getName() {
        if (_Name == null) {
            return "ignore";
        } else {
            return _Name;
        }
    }

    public void setName(java.lang.String value) {
        _Name = value;
    }

    public java.lang.String getToLineStartsWithExclusive() {
        return _ToLineStartsWithExclusive;
    }

    public void setToLineStartsWithExclusive(java.lang.String value) {
        _ToLineStartsWithExclusive = value;
    }

    public boolean isToEndOfFile() {
        if ( !has_ToEndOfFile ) {
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("false"));
        } else {
            return _ToEndOfFile;
        }
    }

    public void setToEndOfFile(boolean value) {
        _ToEndOfFile = value;
        has_ToEndOfFile = true;
    }

    public java.lang.String getCount() {
        if (_Count == null) {
            return "1";
        } else {
            return _Count;
        }
    }

    public void setCount(java.lang.String value) {
        _Count = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new LineImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx_0 = 0;
        int len_0;
        len_0 = ((_Field == null)?0 :_Field.size());
        while (idx_0 != len_0 ) {
            context.startElement("", "field");
            int idx_2 = idx_0;
            context.childAsURIs(((JAXBObject) _Field.get(idx_2++)), "Field");
            context.endNamespaceDecls();
            int idx_3 = idx_0;
            context.childAsAttributes(((JAXBObject) _Field.get(idx_3++)), "Field");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Field.get(idx_0 ++)), "Field");
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx_0 = 0;
        int len_2;
        len_2 = ((_Field == null)?0 :_Field.size());
        if (_Count!= null) {
            context.startAttribute("", "count");
            try {
                context.text(((String) _Count), "Count");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_IgnoreBlank) {
            context.startAttribute("", "ignoreBlank");
            try {
                context.text(((String) javax.xml.bind.DatatypeConverter.printBoolean((_IgnoreBlank)) /* default print */ ), "IgnoreBlank");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Name!= null) {
            context.startAttribute("", "name");
            try {
                context.text(((String) _Name), "Name");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_ToEndOfFile) {
            context.startAttribute("", "toEndOfFile");
            try {
                context.text(((String) javax.xml.bind.DatatypeConverter.printBoolean((_ToEndOfFile)) /* default print */ ), "ToEndOfFile");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_ToLineStartsWithExclusive!= null) {
            context.startAttribute("", "toLineStartsWithExclusive");
            try {
                context.text(((String) _ToLineStartsWithExclusive), "ToLineStartsWithExclusive");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        while (idx_0 != len_2 ) {
            idx_0 += 1;
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int len_0;
        len_0 = ((_Field == null)?0 :_Field.size());
        int i = 0;
        while (i != len_0) {
            i += 1;
        }
    }

    public Class getPrimaryInterface() {
        return (garbezo.util.io.parser.Line.class);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment = null;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return (garbezo.util.io.parser.Line.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
 "\u00ac\u00ed\u0000\u0005sr\u0000\u001fcom.sun.msv.grammar.SequenceExp\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xr\u0000\u001dcom.su"
+"n.msv.grammar.BinaryExp\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0002L\u0000\u0004exp1t\u0000 Lcom/sun/msv/gra"
+"mmar/Expression;L\u0000\u0004exp2q\u0000~\u0000\u0002xr\u0000\u001ecom.sun.msv.grammar.Expressi"
+"on\u00f8\u0018\u0082\u00e8N5~O\u0002\u0000\u0002L\u0000\u0013epsilonReducibilityt\u0000\u0013Ljava/lang/Boolean;L\u0000\u000b"
+"expandedExpq\u0000~\u0000\u0002xpppsq\u0000~\u0000\u0000ppsq\u0000~\u0000\u0000ppsq\u0000~\u0000\u0000ppsq\u0000~\u0000\u0000ppsr\u0000\u001dcom."
+"sun.msv.grammar.ChoiceExp\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xq\u0000~\u0000\u0001ppsr\u0000 com.sun.msv."
+"grammar.OneOrMoreExp\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xr\u0000\u001ccom.sun.msv.grammar.Unary"
+"Exp\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0001L\u0000\u0003expq\u0000~\u0000\u0002xq\u0000~\u0000\u0003sr\u0000\u0011java.lang.Boolean\u00cd r\u0080\u00d5\u009c\u00fa\u00ee"
+"\u0002\u0000\u0001Z\u0000\u0005valuexp\u0000psr\u0000\'com.sun.msv.grammar.trex.ElementPattern\u0000\u0000"
+"\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0001L\u0000\tnameClasst\u0000\u001fLcom/sun/msv/grammar/NameClass;xr\u0000\u001ec"
+"om.sun.msv.grammar.ElementExp\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0002Z\u0000\u001aignoreUndeclaredA"
+"ttributesL\u0000\fcontentModelq\u0000~\u0000\u0002xq\u0000~\u0000\u0003q\u0000~\u0000\u0010p\u0000sq\u0000~\u0000\u0000ppsq\u0000~\u0000\u0011pp\u0000s"
+"q\u0000~\u0000\nppsq\u0000~\u0000\fq\u0000~\u0000\u0010psr\u0000 com.sun.msv.grammar.AttributeExp\u0000\u0000\u0000\u0000\u0000"
+"\u0000\u0000\u0001\u0002\u0000\u0002L\u0000\u0003expq\u0000~\u0000\u0002L\u0000\tnameClassq\u0000~\u0000\u0012xq\u0000~\u0000\u0003q\u0000~\u0000\u0010psr\u00002com.sun.ms"
+"v.grammar.Expression$AnyStringExpression\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xq\u0000~\u0000\u0003sq\u0000"
+"~\u0000\u000f\u0001q\u0000~\u0000\u001csr\u0000 com.sun.msv.grammar.AnyNameClass\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xr\u0000\u001d"
+"com.sun.msv.grammar.NameClass\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xpsr\u00000com.sun.msv.gr"
+"ammar.Expression$EpsilonExpression\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xq\u0000~\u0000\u0003q\u0000~\u0000\u001dq\u0000~\u0000"
+"\"sr\u0000#com.sun.msv.grammar.SimpleNameClass\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0002L\u0000\tlocalN"
+"amet\u0000\u0012Ljava/lang/String;L\u0000\fnamespaceURIq\u0000~\u0000$xq\u0000~\u0000\u001ft\u0000\u001cgarbezo"
+".util.io.parser.Fieldt\u0000+http://java.sun.com/jaxb/xjc/dummy-e"
+"lementssq\u0000~\u0000\nppsq\u0000~\u0000\u0019q\u0000~\u0000\u0010psr\u0000\u001bcom.sun.msv.grammar.DataExp\u0000\u0000"
+"\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0003L\u0000\u0002dtt\u0000\u001fLorg/relaxng/datatype/Datatype;L\u0000\u0006exceptq\u0000~"
+"\u0000\u0002L\u0000\u0004namet\u0000\u001dLcom/sun/msv/util/StringPair;xq\u0000~\u0000\u0003ppsr\u0000\"com.sun"
+".msv.datatype.xsd.QnameType\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xr\u0000*com.sun.msv.dataty"
+"pe.xsd.BuiltinAtomicType\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xr\u0000%com.sun.msv.datatype."
+"xsd.ConcreteType\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xr\u0000\'com.sun.msv.datatype.xsd.XSDa"
+"tatypeImpl\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0003L\u0000\fnamespaceUriq\u0000~\u0000$L\u0000\btypeNameq\u0000~\u0000$L\u0000\n"
+"whiteSpacet\u0000.Lcom/sun/msv/datatype/xsd/WhiteSpaceProcessor;x"
+"pt\u0000 http://www.w3.org/2001/XMLSchemat\u0000\u0005QNamesr\u00005com.sun.msv."
+"datatype.xsd.WhiteSpaceProcessor$Collapse\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xr\u0000,com."
+"sun.msv.datatype.xsd.WhiteSpaceProcessor\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xpsr\u00000com"
+".sun.msv.grammar.Expression$NullSetExpression\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xq\u0000~"
+"\u0000\u0003ppsr\u0000\u001bcom.sun.msv.util.StringPair\u00d0t\u001ejB\u008f\u008d\u00a0\u0002\u0000\u0002L\u0000\tlocalNameq\u0000"
+"~\u0000$L\u0000\fnamespaceURIq\u0000~\u0000$xpq\u0000~\u00005q\u0000~\u00004sq\u0000~\u0000#t\u0000\u0004typet\u0000)http://ww"
+"w.w3.org/2001/XMLSchema-instanceq\u0000~\u0000\"sq\u0000~\u0000#t\u0000\u0005fieldt\u0000\u0000q\u0000~\u0000\"s"
+"q\u0000~\u0000\nppsq\u0000~\u0000\u0019q\u0000~\u0000\u0010psq\u0000~\u0000*ppsr\u0000#com.sun.msv.datatype.xsd.Stri"
+"ngType\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0001Z\u0000\risAlwaysValidxq\u0000~\u0000/q\u0000~\u00004t\u0000\u0006stringsr\u00005com"
+".sun.msv.datatype.xsd.WhiteSpaceProcessor$Preserve\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000"
+"\u0000xq\u0000~\u00007\u0001q\u0000~\u0000:sq\u0000~\u0000;q\u0000~\u0000Hq\u0000~\u00004sq\u0000~\u0000#t\u0000\u0005countq\u0000~\u0000Bq\u0000~\u0000\"sq\u0000~\u0000\np"
+"psq\u0000~\u0000\u0019q\u0000~\u0000\u0010psq\u0000~\u0000*ppsr\u0000$com.sun.msv.datatype.xsd.BooleanTyp"
+"e\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0000xq\u0000~\u0000/q\u0000~\u00004t\u0000\u0007booleanq\u0000~\u00008q\u0000~\u0000:sq\u0000~\u0000;q\u0000~\u0000Sq\u0000~\u00004s"
+"q\u0000~\u0000#t\u0000\u000bignoreBlankq\u0000~\u0000Bq\u0000~\u0000\"sq\u0000~\u0000\nppsq\u0000~\u0000\u0019q\u0000~\u0000\u0010pq\u0000~\u0000Esq\u0000~\u0000#"
+"t\u0000\u0004nameq\u0000~\u0000Bq\u0000~\u0000\"sq\u0000~\u0000\nppsq\u0000~\u0000\u0019q\u0000~\u0000\u0010pq\u0000~\u0000Psq\u0000~\u0000#t\u0000\u000btoEndOfFi"
+"leq\u0000~\u0000Bq\u0000~\u0000\"sq\u0000~\u0000\nppsq\u0000~\u0000\u0019q\u0000~\u0000\u0010pq\u0000~\u0000Esq\u0000~\u0000#t\u0000\u0019toLineStartsWi"
+"thExclusiveq\u0000~\u0000Bq\u0000~\u0000\"sr\u0000\"com.sun.msv.grammar.ExpressionPool\u0000"
+"\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0002\u0000\u0001L\u0000\bexpTablet\u0000/Lcom/sun/msv/grammar/ExpressionPool$"
+"ClosedHash;xpsr\u0000-com.sun.msv.grammar.ExpressionPool$ClosedHa"
+"sh\u00d7j\u00d0N\u00ef\u00e8\u00ed\u001c\u0003\u0000\u0003I\u0000\u0005countB\u0000\rstreamVersionL\u0000\u0006parentt\u0000$Lcom/sun/ms"
+"v/grammar/ExpressionPool;xp\u0000\u0000\u0000\u0010\u0001pq\u0000~\u0000[q\u0000~\u0000\tq\u0000~\u0000\u0005q\u0000~\u0000\u0015q\u0000~\u0000\u0007q\u0000"
+"~\u0000(q\u0000~\u0000\bq\u0000~\u0000_q\u0000~\u0000\u0018q\u0000~\u0000\u000bq\u0000~\u0000\u0006q\u0000~\u0000\u0017q\u0000~\u0000Wq\u0000~\u0000\u000eq\u0000~\u0000Nq\u0000~\u0000Cx"));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return LineImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int idx_1;
            String ua_1;
            awake:
            while (true) {
                switch (state) {
                    case  16 :
                        idx_1 = context.getAttribute("", "endsWithExclusive");
                        if (idx_1 >= 0) {
                            context.consumeAttribute(idx_1);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx_1 = context.getAttribute("", "endsWithInclusive");
                        if (idx_1 >= 0) {
                            context.consumeAttribute(idx_1);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx_1 = context.getAttribute("", "name");
                        if (idx_1 >= 0) {
                            context.consumeAttribute(idx_1);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  15 :
                        if (("field" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 16;
                            return ;
                        }
                        state = 18;
                        continue ;
                    case  12 :
                        idx_1 = context.getAttribute("", "toLineStartsWithExclusive");
                        if (idx_1 >= 0) {
                            ua_1 = context.eatAttribute(idx_1);
                            eatText3(ua_1);
                        }
                        state = 15;
                        continue ;
                    case  9 :
                        idx_1 = context.getAttribute("", "toEndOfFile");
                        if (idx_1 >= 0) {
                            ua_1 = context.eatAttribute(idx_1);
                            eatText5(ua_1);
                        }
                        state = 12;
                        continue ;
                    case  6 :
                        idx_1 = context.getAttribute("", "name");
                        if (idx_1 >= 0) {
                            ua_1 = context.eatAttribute(idx_1);
                            eatText2(ua_1);
                        }
                        state = 9;
                        continue ;
                    case  3 :
                        idx_1 = context.getAttribute("", "ignoreBlank");
                        if (idx_1 >= 0) {
                            ua_1 = context.eatAttribute(idx_1);
                            eatText1(ua_1);
                        }
                        state = 6;
                        continue ;
                    case  0 :
                        idx_1 = context.getAttribute("", "count");
                        if (idx_1 >= 0) {
                            ua_1 = context.eatAttribute(idx_1);
                            eatText4(ua_1);
                        }
                        state = 3;
                        continue ;
                    case  18 :
                        if (("field" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 16;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break awake;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        private void eatText1(String value)
            throws SAXException
        {
            try {
                _IgnoreBlank = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_IgnoreBlank = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                _Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(String value)
            throws SAXException
        {
            try {
                _ToLineStartsWithExclusive = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(String value)
            throws SAXException
        {
            try {
                _Count = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(String value)
            throws SAXException
        {
            try {
                _ToEndOfFile = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_ToEndOfFile = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int idx_2;
            String ua_2;
            awake:
            while (true) {
                switch (state) {
                    case  16 :
                        idx_2 = context.getAttribute("", "endsWithExclusive");
                        if (idx_2 >= 0) {
                            context.consumeAttribute(idx_2);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx_2 = context.getAttribute("", "endsWithInclusive");
                        if (idx_2 >= 0) {
                            context.consumeAttribute(idx_2);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx_2 = context.getAttribute("", "name");
                        if (idx_2 >= 0) {
                            context.consumeAttribute(idx_2);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  17 :
                        if (("field" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 18;
                            return ;
                        }
                        break;
                    case  15 :
                        state = 18;
                        continue ;
                    case  12 :
                        idx_2 = context.getAttribute("", "toLineStartsWithExclusive");
                        if (idx_2 >= 0) {
                            ua_2 = context.eatAttribute(idx_2);
                            eatText3(ua_2);
                        }
                        state = 15;
                        continue ;
                    case  9 :
                        idx_2 = context.getAttribute("", "toEndOfFile");
                        if (idx_2 >= 0) {
                            ua_2 = context.eatAttribute(idx_2);
                            eatText5(ua_2);
                        }
                        state = 12;
                        continue ;
                    case  6 :
                        idx_2 = context.getAttribute("", "name");
                        if (idx_2 >= 0) {
                            ua_2 = context.eatAttribute(idx_2);
                            eatText2(ua_2);
                        }
                        state = 9;
                        continue ;
                    case  3 :
                        idx_2 = context.getAttribute("", "ignoreBlank");
                        if (idx_2 >= 0) {
                            ua_2 = context.eatAttribute(idx_2);
                            eatText1(ua_2);
                        }
                        state = 6;
                        continue ;
                    case  0 :
                        idx_2 = context.getAttribute("", "count");
                        if (idx_2 >= 0) {
                            ua_2 = context.eatAttribute(idx_2);
                            eatText4(ua_2);
                        }
                        state = 3;
                        continue ;
                    case  18 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break awake;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            awake:
            while (true) {
                switch (state) {
                    case  18 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  12 :
                        if (("toLineStartsWithExclusive" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return ;
                        }
                        state = 15;
                        continue ;
                    case  15 :
                        state = 18;
                        continue ;
                    case  9 :
                        if (("toEndOfFile" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue ;
                    case  6 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue ;
                    case  3 :
                        if (("ignoreBlank" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue ;
                    case  16 :
                        if (("endsWithExclusive" == ___local)&&("" == ___uri)) {
                            ListImpl list1 = _getField();
                            Class clazz = fieldImplClass;
                            if (clazz == null) {
                                try {
                                    clazz = Class.forName("garbezo.util.io.parser.impl.FieldImpl");
                                } catch (java.lang.ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fieldImplClass = clazz;
                            }
                            list1.add(((FieldImpl) spawnChildFromEnterAttribute(clazz, 17, ___uri, ___local, ___qname)));
                            return ;
                        }
                        if (("endsWithInclusive" == ___local)&&("" == ___uri)) {
                            ListImpl list2 = _getField();
                            Class clazz = fieldImplClass;
                            if (clazz == null) {
                                try {
                                    clazz = Class.forName("garbezo.util.io.parser.impl.FieldImpl");
                                } catch (java.lang.ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fieldImplClass = clazz;
                            }
                            list2.add(((FieldImpl) spawnChildFromEnterAttribute(clazz, 17, ___uri, ___local, ___qname)));
                            return ;
                        }
                        if (("name" == ___local)&&("" == ___uri)) {
                            ListImpl list3 = _getField();
                            Class clazz = fieldImplClass;
                            if (clazz == null) {
                                try {
                                    clazz = Class.forName("garbezo.util.io.parser.impl.FieldImpl");
                                } catch (java.lang.ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                fieldImplClass = clazz;
                            }
                            list3.add(((FieldImpl) spawnChildFromEnterAttribute(clazz, 17, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  0 :
                        if (("count" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue ;
                }
                break awake;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        static Class fieldImplClass;

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int idx_3;
            String ua_3;
            awake:
            while (true) {
                switch (state) {
                    case  16 :
                        idx_3 = context.getAttribute("", "endsWithExclusive");
                        if (idx_3 >= 0) {
                            context.consumeAttribute(idx_3);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx_3 = context.getAttribute("", "endsWithInclusive");
                        if (idx_3 >= 0) {
                            context.consumeAttribute(idx_3);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx_3 = context.getAttribute("", "name");
                        if (idx_3 >= 0) {
                            context.consumeAttribute(idx_3);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  14 :
                        if (("toLineStartsWithExclusive" == ___local)&&("" == ___uri)) {
                            state = 15;
                            return ;
                        }
                        break;
                    case  15 :
                        state = 18;
                        continue ;
                    case  12 :
                        idx_3 = context.getAttribute("", "toLineStartsWithExclusive");
                        if (idx_3 >= 0) {
                            ua_3 = context.eatAttribute(idx_3);
                            eatText3(ua_3);
                        }
                        state = 15;
                        continue ;
                    case  11 :
                        if (("toEndOfFile" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    case  9 :
                        idx_3 = context.getAttribute("", "toEndOfFile");
                        if (idx_3 >= 0) {
                            ua_3 = context.eatAttribute(idx_3);
                            eatText5(ua_3);
                        }
                        state = 12;
                        continue ;
                    case  8 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  6 :
                        idx_3 = context.getAttribute("", "name");
                        if (idx_3 >= 0) {
                            ua_3 = context.eatAttribute(idx_3);
                            eatText2(ua_3);
                        }
                        state = 9;
                        continue ;
                    case  5 :
                        if (("ignoreBlank" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  3 :
                        idx_3 = context.getAttribute("", "ignoreBlank");
                        if (idx_3 >= 0) {
                            ua_3 = context.eatAttribute(idx_3);
                            eatText1(ua_3);
                        }
                        state = 6;
                        continue ;
                    case  2 :
                        if (("count" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  0 :
                        idx_3 = context.getAttribute("", "count");
                        if (idx_3 >= 0) {
                            ua_3 = context.eatAttribute(idx_3);
                            eatText4(ua_3);
                        }
                        state = 3;
                        continue ;
                    case  18 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break awake;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            int idx_4;
            String ua_4;
            try {
                awake:
                while (true) {
                    switch (state) {
                        case  18 :
                            revertToParentFromText(value);
                            return ;
                        case  15 :
                            state = 18;
                            continue ;
                        case  13 :
                            eatText3(value);
                            state = 14;
                            return ;
                        case  12 :
                            idx_4 = context.getAttribute("", "toLineStartsWithExclusive");
                            if (idx_4 >= 0) {
                                ua_4 = context.eatAttribute(idx_4);
                                eatText3(ua_4);
                            }
                            state = 15;
                            continue ;
                        case  10 :
                            eatText5(value);
                            state = 11;
                            return ;
                        case  9 :
                            idx_4 = context.getAttribute("", "toEndOfFile");
                            if (idx_4 >= 0) {
                                ua_4 = context.eatAttribute(idx_4);
                                eatText5(ua_4);
                            }
                            state = 12;
                            continue ;
                        case  7 :
                            eatText2(value);
                            state = 8;
                            return ;
                        case  6 :
                            idx_4 = context.getAttribute("", "name");
                            if (idx_4 >= 0) {
                                ua_4 = context.eatAttribute(idx_4);
                                eatText2(ua_4);
                            }
                            state = 9;
                            continue ;
                        case  4 :
                            eatText1(value);
                            state = 5;
                            return ;
                        case  3 :
                            idx_4 = context.getAttribute("", "ignoreBlank");
                            if (idx_4 >= 0) {
                                ua_4 = context.eatAttribute(idx_4);
                                eatText1(ua_4);
                            }
                            state = 6;
                            continue ;
                        case  1 :
                            eatText4(value);
                            state = 2;
                            return ;
                        case  0 :
                            idx_4 = context.getAttribute("", "count");
                            if (idx_4 >= 0) {
                                ua_4 = context.eatAttribute(idx_4);
                                eatText4(ua_4);
                            }
                            state = 3;
                            continue ;
                        case  16 :
                            idx_4 = context.getAttribute("", "endsWithExclusive");
                            if (idx_4 >= 0) {
                                context.consumeAttribute(idx_4);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx_4 = context.getAttribute("", "endsWithInclusive");
                            if (idx_4 >= 0) {
                                context.consumeAttribute(idx_4);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx_4 = context.getAttribute("", "name");
                            if (idx_4 >= 0) {
                                context.consumeAttribute(idx_4);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break awake;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
