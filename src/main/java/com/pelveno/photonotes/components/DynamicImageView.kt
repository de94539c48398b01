package com.pelveno.photonotes.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The thumbnail view of fragment_criar_folha.
 */
class DynamicImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
