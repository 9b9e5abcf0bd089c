/*
 * Maps a file, or a bare file name, to a Swing icon chosen by its extension, and falls back to one
 * shared default icon when no choice can be made. When the class is initialized, static field
 * initializers load one GIF per table row from the classpath, each resolved through the class
 * object held in cachedClass, which loadClass supplies once. getIconForFile screens out null and
 * directories, then hands the name to getIconByFileName. That method takes the text after the last
 * dot, lower-cases it and scans the rows for an exact match. All state is static and built once at
 * class initialization, and lookups only read it, so the table's contents and order decide every
 * answer.
 */
package unnamed;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Utility holder with only static members, so all of its state lives in the class itself.
 * Initialization runs the field initializers in their textual order: first defaultIcon, then every
 * row of extensionIcons. It happens on the first call to getIconByFileName, getIconForFile or
 * loadClass, or the first access to cachedClass. That one-time pass loads every icon resource
 * listed in the table, so the first lookup pays that cost and later lookups reuse the same icon
 * objects. Any Error raised by an initializer leaves the class unusable for the rest of the run.
 */
public class hm {
   // Icon used for directories and for files whose extension is not listed below
   private static final Icon defaultIcon = 
        new ImageIcon((hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/images/fFile.gif"));

   // Each row holds an icon followed by the lower-case file extensions it is shown for
   private static final Object[][] extensionIcons = {
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/abr.gif")), "abr"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource                
         ("/icons/aca.gif")), "aca", "acg", "acs"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource    
         ("/icons/acf.gif")), "acf"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/aco.gif")), "aco", "act"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/acv.gif")), "acv", "atf"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/acw.gif")), "acw"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/ade.gif")), "ade"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/adn.gif")), "adn"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/ado.gif")), "ado", "ahs", "atn", "ava", "axt", "ffo"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/adp.gif")), "adp"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/ahu.gif")), "ahu", "asv", "cha"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/aif.gif")), "aif", "aifc", "aiff", "avi", "asf", "asx", "au", "cda", "ivf", "mid", "midi", "mp3", "mpg", "m1v", "mp2", "mp2v", "mpa", "mpe", "mpeg", "mpv2", "rmi", "snd", "wav", "wax", "wm", "wma", "wmd", "wmp", "wms", "wmv", "wmx", "wmz", "wvx"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/aim.gif")), "aim"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/ais.gif")), "ais"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/alv.gif")), "alv"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/amp.gif")), "amp"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/ams.gif")), "ams"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/ani.gif")), "ani", "asa", "awx", "cdx", "cur", "drv", "hta", "ico", "ivt", "jod", "otf", "p10", "p7m", "pkg", "pko", "psw", "spl", "swf", "sys", "tlb"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/api.gif")), "api"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/apl.gif")), "apl", "8ba", "8bc", "8be", "8bf", "8bi", "8bp", "8bs", "8bx", "8by", "8li"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/asp.gif")), "asp", "ast"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/audiocd.gif")), "audiocd"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/bat.gif")), "bat"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/bkf.gif")), "bkf"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/blg.gif")), "blg"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/blt.gif")), "blt"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/bmp.gif")), "bmp"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/box.gif")), "box"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/bsc.gif")), "bsc"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/c.gif")), "c"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/cab.gif")), "cab"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/cat.gif")), "cat"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/cdf.gif")), "cdf"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/cdp.gif")), "cdp"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/cer.gif")), "cer", "crt", "der", "p7r", "p7b", "spc"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource    
         ("/icons/chm.gif")), "chm"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/cht.gif")), "cht"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/cil.gif")), "cil"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/clp.gif")), "clp"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/cnf.gif")), "cnf"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/cov.gif")), "cov"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/cpl.gif")), "cpl"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/cpp.gif")), "cpp", "cxx"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/crl.gif")), "crl"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/csf.gif")), "csf"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/csh.gif")), "csh"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/csv.gif")), "csv"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/db.gif")), "db", "386", "chk", "ocx", "sdb", "vxd"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/ddf.gif")), "ddf"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/desklink.gif")), "desklink"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/dib.gif")), "dib"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/dif.gif")), "dif", "slk"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/divx.gif")), "divx"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/dll.gif")), "dll"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/doc.gif")), "doc"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/dochtml.gif")), "dochtml", "dothtml"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/dot.gif")), "dot"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/dsm.gif")), "dsm"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/dsn.gif")), "dsn"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/dsp.gif")), "dsp", "dsw"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/dun.gif")), "dun", "pbk", "rnk"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/dvd.gif")), "dvd"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource                  
         ("/icons/eml.gif")), "eml", "userprofile"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/exe.gif")), "exe"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/fav.gif")), "fav"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/fdf.gif")), "fdf", "xfdf"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/fon.gif")), "fon"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource     
         ("/icons/fphtml.gif")), "fphtml"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/fpweb.gif")), "fpweb"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/gif.gif")), "gif", "emf", "png", "wmf"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/gix.gif")), "gix", "gfi", "gfx", "gim", "gna", "gnx", "gwx", "gwz"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/gra.gif")), "gra"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/grd.gif")), "grd"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/grp.gif")), "grp"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/h.gif")), "h"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/hlp.gif")), "hlp", "msrcincident"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/hpp.gif")), "hpp", "hxx"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/hpf.gif")), "hpf", "pnq", "scm", "uin"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/ht.gif")), "ht"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/htm.gif")), "htm", "html", "htw", "htx", "stm", "url"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/htt.gif")), "htt"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/htx.gif")), "htx"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/icc.gif")), "icc", "icm", "msc"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/iii.gif")), "iii", "323", "uls"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/ini.gif")), "ini", "css", "inf"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/ins.gif")), "ins", "isp"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/iqy.gif")), "iqy"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/it.gif")), "it"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/its.gif")), "its"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/jar.gif")), "jar", "jnlp", "sst", "p7s"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/java.gif")), "java", "idl", "vep"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/job.gif")), "job"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/jpg.gif")), "jpg", "jfif", "jpe", "jpeg"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/js.gif")), "js", "jse"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/livereg.gif")), "livereg"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/lwv.gif")), "lwv"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/m3u.gif")), "m3u"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/mad.gif")), "mad"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/maf.gif")), "maf"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/mag.gif")), "mag"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/mam.gif")), "mam"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource        
         ("/icons/mapimail.gif")), "mapimail"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/maq.gif")), "maq"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/mar.gif")), "mar"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/mas.gif")), "mas"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/mat.gif")), "mat"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/mav.gif")), "mav"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/maw.gif")), "maw"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/mcr.gif")), "mcr", "que"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/mda.gif")), "mda"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/mdb.gif")), "mdb"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource    
         ("/icons/mdbhtml.gif")), "mdbhtml"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/mde.gif")), "mde"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/mdn.gif")), "mdn"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/mdp.gif")), "mdp"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/mdt.gif")), "mdt"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/mdw.gif")), "mdw"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/mdz.gif")), "mdz"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/mht.gif")), "mht", "mhtml"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/mmm.gif")), "mmm"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/mov.gif")), "mov", "qt"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass =  loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/msg.gif")), "msg", "oft"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/msi.gif")), "msi", "msp"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource    
         ("/icons/msstyles.gif")), "msstyles"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/mswmm.gif")), "mswmm"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/nfo.gif")), "nfo"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/nsf.gif")), "nsf"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/ntf.gif")), "ntf"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/nmw.gif")), "nmw"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/nws.gif")), "nws"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass =  loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/obj.gif")), "obj","idb", "ilk", "pch", "pdb", "res", "sbr"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/odl.gif")), "odl"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/opx.gif")), "opx"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/oqy.gif")), "oqy"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/oss.gif")), "oss"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/pdf.gif")), "pdf", "pdx"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/pfm.gif")), "pfm"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/pfx.gif")), "pfx", "p12"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/pma.gif")), "pma", "pmc", "pml", "pmr", "pmw"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/pmg.gif")), "pmg"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/pot.gif")), "pot"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/pothtml.gif")), "pothtml"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/ppa.gif")), "ppa"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/pps.gif")), "pps"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/ppt.gif")), "ppt"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/ppthtml.gif")), "ppthtml"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/prf.gif")), "prf"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/psd.gif")), "psd", "eps", "pxr", "raw"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/psf.gif")), "psf"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/psp.gif")), "psp"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/pt.gif")), "pt"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/pwz.gif")), "pwz"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/qds.gif")), "qds"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/ra.gif")), "ra", "ram", "rjs", "rm", "rmm", "rsml", "rv", "smi", "smil", "ssm"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/rar.gif")), "rar", "ace", "arj", "r00", "r01", "r02", 
                        "r03", "r04", "r05", "r06", "r07", "r08", "r09", "r10", "r11", "r12", "r13", "r14", "r15", "r16", "r17", "r18", 
                        "r19", "r20", "r21", "r22", "r23", "r24", "r25", "r26", "r27", "r28", "r29", "xxe"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/rat.gif")), "rat"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/rct.gif")), "rct", "rc"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/rdp.gif")), "rdp"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/reg.gif")), "reg"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/rmf.gif")), "rmf"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/rqy.gif")), "rqy"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/rtf.gif")), "rtf"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/sct.gif")), "sct", "wsc"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/shb.gif")), "shb", "shs"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/snp.gif")), "snp"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/sql.gif")), "sql"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/stl.gif")), "stl"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/svg.gif")), "svg", "svgz"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/theme.gif")), "theme"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/tif.gif")), "tif", "dcx", "pcx", "tiff", "wif", "xif"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/ttc.gif")), "ttc"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/ttf.gif")), "ttf"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/txt.gif")), "txt", "dic", "exc", "log", "scp", "wtx"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/udl.gif")), "udl"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/vbs.gif")), "vbs", "vbe", "wsf"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/vcf.gif")), "vcf", "p7c"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/wab.gif")), "wab"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/wbk.gif")), "wbk"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/webpnp.gif")), "webpnp"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/wht.gif")), "wht"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/wiz.gif")), "wiz"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/wizhtml.gif")), "wizhtml"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/wri.gif")), "wri"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/wsh.gif")), "wsh"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/x3d.gif")), "x3d"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/xbm.gif")), "xbm"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/xla.gif")), "xla"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/xlb.gif")), "xlb"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/xlc.gif")), "xlc"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/xld.gif")), "xld"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource        
         ("/icons/xlk.gif")), "xlk"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/xll.gif")), "xll"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/xlm.gif")), "xlm"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/xls.gif")), "xls"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/xlshtml.gif")), "xlshtml"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/xlt.gif")), "xlt"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/xlthtml.gif")), "xlthtml"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/xlv.gif")), "xlv"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/xlw.gif")), "xlw"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/xm.gif")), "xm", "s3m"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/xml.gif")), "xml"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/xsl.gif")), "xsl"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/zap.gif")), "zap"},
      {new ImageIcon ( (hm.cachedClass == null ? (hm.cachedClass = loadClass("unnamed.hm")) : hm.cachedClass).getResource
         ("/icons/zip.gif")), "zip", "gz", "lha", "lzh", "tar", "tgz", "uu", "uue"}
   };

   /**
    * Holds the Class object for hm and is filled in lazily by the ternaries in the initializers
    * above. Those initializers name it as hm.cachedClass. The qualified name lets them refer to it
    * before its declaration, since Java's forward-reference restriction covers only simple names.
    * When defaultIcon is initialized, the field still has its default null, so that first ternary
    * calls loadClass("unnamed.hm") and stores the result. Every row of extensionIcons then finds
    * it non-null and reuses it. The declaration has no initializer, so the class-initialization
    * pass never resets the value stored during those earlier initializers.
    */
   static Class cachedClass;

   /**
    * Takes the text after the last dot of the name, lower-cases it and looks for it in the icon
    * table. It returns the row's icon on a match and defaultIcon in every other case, so the
    * result is never null. The name is treated purely as text: no file is opened or checked, and
    * any path separators are not stripped. For example, "dir.v2/readme" yields the extension
    * "v2/readme", which matches no row and returns defaultIcon. getIconForFile passes
    * File.getName(), which holds no separators, so this only matters for direct callers passing
    * full paths.
    */
   public static final Icon getIconByFileName(String fileName) {
       // Null and empty names go straight to the default icon. Null must be rejected here, because
       // lastIndexOf below would throw NullPointerException. For an empty name, lastIndexOf would
       // return -1 and reach the default anyway, so that check is only a shortcut. The null test
       // comes first in the || so the equals call never sees a null argument, although
       // "".equals(null) would simply be false.
       if (fileName == null || "".equals(fileName))
           return defaultIcon;

       // lastIndexOf picks the final dot, so only the last suffix counts. For example,
       // "backup.tar.gz" gives i at the dot before "gz", the zip row matches, and "tar" is
       // ignored. A leading dot also counts: ".profile" gives i = 0 and the extension "profile".
       // That is not in the table, so it ends in defaultIcon.
       int i = fileName.lastIndexOf(".");
       // A name with no dot at all has no extension to look up. For example, "Makefile" or
       // "README" returns defaultIcon without scanning the table.
       if (i == -1)
           return defaultIcon;

       // i is at most length - 1, so i + 1 is at most the length and substring cannot throw. When
       // the dot is the last character, the result is the empty string rather than an exception.
       String ext = fileName.substring(i + 1);
       // A trailing dot, as in "notes.", leaves an empty extension. No row contains "" so the scan
       // would also end in defaultIcon. This check skips that pointless pass over the whole table.
       if ("".equals(ext))
           return defaultIcon;

       // null is the "not found yet" marker for the scan below. It stays null only if no row
       // contains the extension, and the fallback after the loops replaces it.
       Icon resultIcon = null;
       // Every extension in the table is written in lower case, so the input is folded the same
       // way before comparing. For example, "PHOTO.JPG" becomes "jpg" and matches the jpg row, and
       // "Song.Mp3" becomes "mp3" and matches the row led by aif.gif. toLowerCase() with no
       // arguments uses the default locale's case rules.
       ext = ext.toLowerCase();
       // The outer loop visits every row on every call and has no early exit. A lookup therefore
       // always walks the whole table, matched or not, and its cost grows with the total number of
       // extensions listed. The order of rows matters only when one extension appears in more than
       // one row.
       for (int iconIndex = 0; iconIndex < extensionIcons.length; iconIndex++)
           for (int j = 1; j < extensionIcons[iconIndex].length; j++) {
               // Column 0 of each row is the icon, so extensions are compared from index 1 onward.
               // The String cast holds because every element after column 0 is a string literal.
               // The comparison is an exact equals, with no prefix, range or pattern matching. For
               // example, "r29" matches the rar row but "r30" is not listed and falls through to
               // defaultIcon.
               if (ext.equals((String) extensionIcons[iconIndex][j])) {
                   // Column 0 of every row is built with new ImageIcon, so this cast always
                   // succeeds. The value is widened back to Icon on return. The icon object comes
                   // from the table itself, and no copy is made.
                   resultIcon = (ImageIcon) extensionIcons[iconIndex][0];
                   // This break leaves only the inner loop over the current row's extensions. The
                   // outer loop keeps scanning the remaining rows, so a later row listing the same
                   // extension overwrites an earlier match. For example, "htx" appears both in the
                   // row led by htm.gif and in the later row led by htx.gif. For "page.htx" the
                   // first match sets htm.gif, then the later row replaces it, and htx.gif is
                   // returned.
                   break;
               }
            }
       // Reached with null when no row listed the extension, as for "data.xyz" or ".profile". In
       // that case the shared default icon is used.
       if (resultIcon == null)
           resultIcon = defaultIcon;
       // Returns an instance shared through the static table, not a fresh icon per call. For
       // example, "a.zip" and "b.tar" both get the very same Icon object from the zip row. Any
       // change a caller makes to that object is seen by every later caller that gets the same
       // row.
       return resultIcon;
   }

   /**
    * Same lookup as getIconByFileName, but it first asks the file system whether the path is a
    * directory. Directories always get the default icon, whatever their name. For any other File,
    * only its last name element is used, so the parent path never affects the result. For example,
    * new File("/a.b/c") is looked up as "c" and returns defaultIcon.
    */
   public static final Icon getIconForFile(File f) {
       // File.isDirectory() returns false for a path that does not exist, so a missing path is
       // still looked up by its name. For example, a nonexistent "report.pdf" returns the pdf
       // row's icon. A real directory named "photos.jpg" returns defaultIcon because the directory
       // test wins before the name is read. A null file is checked first so that isDirectory is
       // never called on null.
       if (f == null || f.isDirectory())
           return defaultIcon;
       else
           return getIconByFileName(f.getName());
   }

    // Resolves a class by name, reporting a missing class as NoClassDefFoundError
    static final Class loadClass(final String name) {
        // Called from the static field initializers, where it runs once while hm itself is being
        // initialized. In that case Class.forName("unnamed.hm") returns the class already being
        // initialized on the current thread, and this does not start a second initialization. It
        // uses the defining class loader of hm, so the same loader later serves the getResource
        // calls made through the returned class.
        try {
            // Class.forName with one argument also initializes the named class if that has not
            // happened yet. For hm, that initialization is already running here, so the call just
            // returns the class object.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A static field initializer may not throw a checked exception such as
            // ClassNotFoundException, so it is rethrown as an unchecked Error. Only the message is
            // carried over, and the original exception is not attached as a cause. Because
            // NoClassDefFoundError is itself an Error, class initialization lets it propagate
            // unchanged, without wrapping it in ExceptionInInitializerError. After such a failure,
            // the JVM marks hm as erroneous, and later attempts to use it throw
            // NoClassDefFoundError.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
