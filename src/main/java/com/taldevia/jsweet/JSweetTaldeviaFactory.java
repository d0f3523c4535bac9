package com.taldevia.jsweet;

import javax.lang.model.element.TypeElement;

import org.jsweet.transpiler.JSweetContext;
import org.jsweet.transpiler.JSweetFactory;
import org.jsweet.transpiler.JSweetOptions;
import org.jsweet.transpiler.ModuleImportDescriptor;
import org.jsweet.transpiler.extension.PrinterAdapter;
import org.jsweet.transpiler.model.CompilationUnitElement;

/**
 * The JSweet factory of the Taldevia projects: a module import names its class by the path from
 * the source root, in double quotes, as import { X } from "com/taldevia/react/X"; where JSweet
 * writes the path from the importing file, in single quotes. Classes of parent projects, which
 * JSweet reads from their jars, are imported the same way.
 */
public class JSweetTaldeviaFactory extends JSweetFactory {

	@Override
	public JSweetContext createContext(JSweetOptions anOptions) {
		return new JSweetContext(anOptions) {
			
			@Override
			public void addHeader(String aKey , String aHeader) {
				super.addHeader(aKey, quoteImport(aKey, aHeader));
			}
			
			@Override
			public void addTopFooterStatement(String aKey , String aStatement) {
				super.addTopFooterStatement(aKey, quoteImport(aKey, aStatement));
			}
		};
	}
	
	@Override
	public PrinterAdapter createAdapter(JSweetContext aContext) {
		return new PrinterAdapter(super.createAdapter(aContext)) {
			
			@Override
			public ModuleImportDescriptor getModuleImportDescriptor(CompilationUnitElement aCompilationUnit , String anImportedName , TypeElement anImportedClass) {
				ModuleImportDescriptor aDescriptor = super.getModuleImportDescriptor(aCompilationUnit, anImportedName, anImportedClass);
				if(aDescriptor != null && aDescriptor.getPathToImportedClass().startsWith(".")) {
					// A class of this project, imported from a file of its own
					return new ModuleImportDescriptor(aDescriptor.isDirect(), aDescriptor.getTargetPackage(), aDescriptor.getImportedName(), getPath(aDescriptor.getImportedClass()), aDescriptor.getImportedClass());
				}
				if(aDescriptor == null && !util().isSourceElement(anImportedClass) && anImportedClass.getQualifiedName().toString().startsWith("com.taldevia.")) {
					// A class of a parent project, read from its jar, which JSweet leaves unimported
					return new ModuleImportDescriptor(anImportedName, getPath(anImportedClass));
				}
				return aDescriptor;
			}
		};
	}
	
	/**
	 * The path of a class's file from the source root, e.g. "com/taldevia/react/X".
	 */
	private static String getPath(TypeElement aClass) {
		return aClass.getQualifiedName().toString().replace('.', '/');
	}
	
	/**
	 * An import statement, keyed "import." + name, gets its module path in double quotes.
	 */
	private static String quoteImport(String aKey , String aStatement) {
		if(!aKey.startsWith("import.")) {
			return aStatement;
		}
		return aStatement.replace(" from '", " from \"").replace("';", "\";");
	}
}
