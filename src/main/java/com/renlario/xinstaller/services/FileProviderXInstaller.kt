/*
 * Subclasses the AndroidX FileProvider without adding or overriding any behaviour.
 */
package com.renlario.xinstaller.services

import androidx.core.content.FileProvider

class FileProviderXInstaller : FileProvider()
