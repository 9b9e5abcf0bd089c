// Native methods of com.ixdaria.afc.util.LinuxUtil (library LinUtl64 / LinUtl32)

#include <jni.h>

#include <dirent.h>
#include <errno.h>
#include <fcntl.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/types.h>
#include <unistd.h>

// Private functions
static void throwException(JNIEnv *env, const char *sClass, const char *sName)
{
	char sMessage[4096];
	int iError = errno;
	jclass cls = (*env)->FindClass(env, sClass);

	snprintf(sMessage, sizeof(sMessage), "%s (%s)", sName, strerror(iError));
	if (cls != NULL)
	{
		(*env)->ThrowNew(env, cls, sMessage);
	}
} // throwException

static int statLink(JNIEnv *env, jstring sName, struct stat *st)
{
	const char *sPath = (*env)->GetStringUTFChars(env, sName, NULL);
	int iRet = lstat(sPath, st);

	(*env)->ReleaseStringUTFChars(env, sName, sPath);
	return iRet;
} // statLink

// Public native methods
JNIEXPORT jint JNICALL Java_com_ixdaria_afc_util_LinuxUtil_getUID(JNIEnv *env, jobject obj, jstring sName)
{
	struct stat st;

	if (statLink(env, sName, &st) != 0)
	{
		return -1;
	}
	return (jint) st.st_uid;
} // getUID

JNIEXPORT jint JNICALL Java_com_ixdaria_afc_util_LinuxUtil_getGUID(JNIEnv *env, jobject obj, jstring sName)
{
	struct stat st;

	if (statLink(env, sName, &st) != 0)
	{
		return -1;
	}
	return (jint) st.st_gid;
} // getGUID

JNIEXPORT jint JNICALL Java_com_ixdaria_afc_util_LinuxUtil_getMode(JNIEnv *env, jobject obj, jstring sName)
{
	struct stat st;

	if (statLink(env, sName, &st) != 0)
	{
		return -1;
	}
	return (jint) st.st_mode;
} // getMode

JNIEXPORT void JNICALL Java_com_ixdaria_afc_util_LinuxUtil_listFiles(JNIEnv *env, jobject obj, jobject fileList, jstring sDir)
{
	jclass cls = (*env)->GetObjectClass(env, fileList);
	jmethodID addFile = (*env)->GetMethodID(env, cls, "addFile", "(Ljava/lang/String;IIIZZJJ)V");
	const char *sPath = (*env)->GetStringUTFChars(env, sDir, NULL);
	const char *sSeparator = (strlen(sPath) > 0 && sPath[strlen(sPath) - 1] == '/') ? "" : "/";
	DIR *dir = opendir(sPath);
	struct dirent *entry;

	if (addFile != NULL && dir != NULL)
	{
		while ((entry = readdir(dir)) != NULL)
		{
			char sFile[4096];
			struct stat st;
			jstring sFileName;

			if (strcmp(entry->d_name, ".") == 0 || strcmp(entry->d_name, "..") == 0)
			{
				continue;
			}
			snprintf(sFile, sizeof(sFile), "%s%s%s", sPath, sSeparator, entry->d_name);
			if (lstat(sFile, &st) != 0)
			{
				continue;
			}
			sFileName = (*env)->NewStringUTF(env, sFile);
			(*env)->CallVoidMethod(env, fileList, addFile, sFileName,
								   (jint) st.st_uid, (jint) st.st_gid, (jint) st.st_mode,
								   (jboolean) S_ISDIR(st.st_mode), (jboolean) S_ISLNK(st.st_mode),
								   (jlong) st.st_size,
								   (jlong) st.st_mtim.tv_sec * 1000 + st.st_mtim.tv_nsec / 1000000);
			(*env)->DeleteLocalRef(env, sFileName);
			if ((*env)->ExceptionCheck(env))
			{
				break;
			}
		} // while
	}
	if (dir != NULL)
	{
		closedir(dir);
	}
	(*env)->ReleaseStringUTFChars(env, sDir, sPath);
} // listFiles

// The callers pass (path, uid, gid, mode)
JNIEXPORT void JNICALL Java_com_ixdaria_afc_util_LinuxUtil_setFileModePermission(JNIEnv *env, jobject obj, jstring srcPath, jint uid, jint guid, jint mode)
{
	const char *sPath = (*env)->GetStringUTFChars(env, srcPath, NULL);
	struct stat st;

	// a user other than root may not give a file away: the error is ignored
	lchown(sPath, (uid_t) uid, (gid_t) guid);
	if (lstat(sPath, &st) == 0 && !S_ISLNK(st.st_mode))
	{
		chmod(sPath, (mode_t) (mode & 07777));
	}
	(*env)->ReleaseStringUTFChars(env, srcPath, sPath);
} // setFileModePermission

JNIEXPORT jlong JNICALL Java_com_ixdaria_afc_util_LinuxUtil_openFile(JNIEnv *env, jobject obj, jstring sName)
{
	const char *sPath = (*env)->GetStringUTFChars(env, sName, NULL);
	int fd = open(sPath, O_RDONLY);

	if (fd == -1)
	{
		throwException(env, "java/io/FileNotFoundException", sPath);
	}
	(*env)->ReleaseStringUTFChars(env, sName, sPath);
	return (jlong) fd;
} // openFile

JNIEXPORT jboolean JNICALL Java_com_ixdaria_afc_util_LinuxUtil_isLink(JNIEnv *env, jobject obj, jstring sLinkFile)
{
	struct stat st;

	if (statLink(env, sLinkFile, &st) != 0)
	{
		return JNI_FALSE;
	}
	return S_ISLNK(st.st_mode) ? JNI_TRUE : JNI_FALSE;
} // isLink

JNIEXPORT jint JNICALL Java_com_ixdaria_afc_util_LinuxUtil_read(JNIEnv *env, jobject obj, jlong iHandle, jbyteArray bytes, jint iOffset, jint iLen)
{
	char *buffer;
	ssize_t iRead;

	if (iLen <= 0)
	{
		return 0;
	}
	buffer = malloc(iLen);
	do
	{
		iRead = read((int) iHandle, buffer, iLen);
	} while (iRead == -1 && errno == EINTR);

	if (iRead == -1)
	{
		throwException(env, "java/io/IOException", "read");
	}
	else if (iRead == 0)
	{
		// end of file
		iRead = -1;
	}
	else
	{
		(*env)->SetByteArrayRegion(env, bytes, iOffset, (jsize) iRead, (jbyte *) buffer);
	}
	free(buffer);
	return (jint) iRead;
} // read

JNIEXPORT jlong JNICALL Java_com_ixdaria_afc_util_LinuxUtil_skip(JNIEnv *env, jobject obj, jlong lHandle, jlong lSkip)
{
	struct stat st;
	off_t lPosition = lseek((int) lHandle, 0, SEEK_CUR);

	if (lPosition == -1 || fstat((int) lHandle, &st) != 0)
	{
		throwException(env, "java/io/IOException", "skip");
		return 0;
	}
	// skip no further than the end of the file
	if (lSkip > st.st_size - lPosition)
	{
		lSkip = st.st_size - lPosition;
	}
	if (lSkip <= 0)
	{
		return 0;
	}
	lseek((int) lHandle, (off_t) lSkip, SEEK_CUR);
	return lSkip;
} // skip

JNIEXPORT void JNICALL Java_com_ixdaria_afc_util_LinuxUtil_closeFile(JNIEnv *env, jobject obj, jlong lHandle)
{
	close((int) lHandle);
} // closeFile
