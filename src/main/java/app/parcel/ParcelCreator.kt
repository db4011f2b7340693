/*
 * Rebuilds objects from an Android Parcel for a single Parcelable.Creator, where classId selects
 * one of the branches 0 to 28, and any other id falls back to a default branch. Some branches read
 * a fixed sequence of values that must match the writer's order step for step. Others walk a
 * field-tagged object: AuthenticatorUtil.validateObjectHeader returns its end position, the low 16
 * bits of each field header select a field, unknown ids are skipped, and the end position is then
 * handed to ensureAtEnd. A few branches read one string and parse it, wrapping the checked
 * exception in RuntimeException, and a few hand the parcel to the target type's own constructor.
 * newArray follows the same classId mapping, so the two methods must be changed together.
 */
package app.parcel

import android.accounts.Account
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.os.ResultReceiver
import android.text.TextUtils
import app.callback2.FileBundle
import app.callback2.FileEntry
import app.callback2.FileGroup
import app.callback2.FileMeta
import app.callback2.FileTag
import com.google.android.gms.fido.common.Transport
import com.google.android.gms.internal.fido.zzgx
import fido.BooleanFlag
import fido.BooleanValue
import fido.ByteArrayListValue
import fido.ByteSetValue
import fido.ComplexRequest
import fido.ComplexResult
import fido.ConfigInfo
import fido.ExtendedRequest
import fido.FallbackException
import fido.FallbackValue
import fido.FragmentManager
import fido.IdValue
import fido.MetaInfo
import fido.NamedEntry
import fido.OptionInfo
import fido.ParseDate
import fido.ParseDateArray
import fido.ParseException2
import fido.ParseFile
import fido.ParsedValue
import fido.PaymentSelectClickListener
import fido.QuadValue
import fido.ResultKeyHolder
import fido.SettingInfo
import fido.StringValue
import fido.TripleString
import fido.ValueException
import image.ImageCounter
import image.ImageSourceHolder
import parcelutil.AuthenticatorUtil
import requests.AccountRequest
import requests.ListRequest
import requests.PagedRequest
import transport.TransportException

/**
 * Creates the parcelable types of this app; [classId] selects which one.
 */
class ParcelCreator(val classId: Int) : Parcelable.Creator<Any> {
    /**
     * Every branch either returns a new object or throws. The parcel is left after whatever the
     * chosen branch consumed, so any later reads from the same parcel depend on each branch
     * consuming what its writer produced.
     */
    override fun createFromParcel(parcel: Parcel): Any {
        // classId is a val fixed at construction, so one instance keeps choosing the same branch;
        // for example, ParcelCreator(18) only ever returns StringValue objects.
        when (classId) {
            0 -> {
                // Both Uris are read with Uri's class loader, and either one comes back null if
                // the writer wrote null.
                val uri = parcel.readParcelable<Uri>(Uri::class.java.classLoader)
                val resultUri = parcel.readParcelable<Uri>(Uri::class.java.classLoader)
                // readSerializable yields null when null was written, which the nullable cast
                // accepts; a serialized object that is not an Exception makes the cast throw
                // ClassCastException.
                val error = parcel.readSerializable() as Exception?
                val cropPoints = parcel.createFloatArray()!!
                // The float array just above is forced non-null, so a parcel written with a null
                // array throws NullPointerException there before this rectangle is read.
                val cropRect = parcel.readParcelable<Rect>(Rect::class.java.classLoader)
                // Named arguments are evaluated in the order written, so wholeImageRect,
                // rotateDegrees and sampleSize are consumed after cropRect, in the writer's
                // sequence.
                return AgreeClickListener(
                    uri = uri,
                    resultUri = resultUri,
                    error = error,
                    cropPoints = cropPoints,
                    cropRect = cropRect,
                    wholeImageRect = parcel.readParcelable<Rect>(Rect::class.java.classLoader),
                    rotateDegrees = parcel.readInt(),
                    sampleSize = parcel.readInt()
                )
            }
            // Booleans in this branch travel as ints and any nonzero value counts as true; for
            // example, 1 or 2 reads as true and 0 reads as false.
            1 -> {
                val autoZoomEnabled = parcel.readInt() != 0
                val multiTouchEnabled = parcel.readInt() != 0
                // Enum values travel as constant names. valueOf throws IllegalArgumentException on
                // an unknown name, and the !! throws NullPointerException when a null string was
                // written.
                val cropShape = CropShape.valueOf(parcel.readString()!!)
                val guidelines = AlertHelper.valueOf(parcel.readString()!!)
                // The two aspect ratio floats are read as separate values, X first and then Y, so
                // the writer must keep that order.
                val aspectRatioX = parcel.readFloat()
                val aspectRatioY = parcel.readFloat()
                val fixedAspectRatio = parcel.readFloat()
                val scaleType = PickerMode.valueOf(parcel.readString()!!)
                val cornerShape = CropCornerShape.valueOf(parcel.readString()!!)
                val showCropOverlay = parcel.readInt() != 0
                val showProgressBar = parcel.readInt() != 0
                val autoZoomOption = parcel.readInt() != 0
                // maxZoom is a plain int with no presence flag, so it can never be null here.
                val maxZoom = parcel.readInt()
                val flipHorizontally = parcel.readInt() != 0
                val flipVertically = parcel.readInt() != 0
                val showCropLabel = parcel.readInt() != 0
                val borderWidth = parcel.readInt()
                val borderCornerThickness = parcel.readFloat()
                // In the inline arguments that follow, each nullable int has a presence flag
                // before it: a flag of 0 yields null without reading another value, and any other
                // flag means the next int is the value. For example, 1 followed by 42 gives 42,
                // while 0 gives null and leaves the next int for the next argument. The size
                // option name maps "RESIZE_FIT" to 4, and an unlisted name throws
                // IllegalArgumentException.
                val noOutputImage = parcel.readInt() != 0
                // The remaining arguments each consume the next value, in the order they were written.
                return PickerConfig(
                    autoZoomEnabled, multiTouchEnabled, cropShape, guidelines, aspectRatioX, aspectRatioY,
                    fixedAspectRatio, scaleType, cornerShape, showCropOverlay, showProgressBar, autoZoomOption,
                    maxZoom, flipHorizontally, flipVertically, showCropLabel, borderWidth, borderCornerThickness,
                    noOutputImage,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readFloat(),
                    parcel.readInt(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readFloat(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readParcelable<Uri>(PickerConfig::class.java.classLoader),
                    Bitmap.CompressFormat.valueOf(parcel.readString()!!),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    // Request size option, stored by name and passed on as its 1-based position
                    when (val sizeOptionName = parcel.readString() ?: throw NullPointerException("Name is null")) {
                        "NONE" -> 1
                        "SAMPLING" -> 2
                        "RESIZE_INSIDE" -> 3
                        "RESIZE_FIT" -> 4
                        "RESIZE_EXACT" -> 5
                        else -> throw IllegalArgumentException(
                            "No enum constant com.canhub.cropper.CropImageView.RequestSizeOptions.".plus(sizeOptionName)
                        )
                    },
                    parcel.readInt() != 0,
                    parcel.readParcelable<Rect>(PickerConfig::class.java.classLoader),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.readFloat(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }
            // PagedRequest is stored as a tagged object. The end position returned by
            // validateObjectHeader bounds the loop, and each field begins with an int header that
            // is read before its value.
            2 -> {
                val end = AuthenticatorUtil.validateObjectHeader(parcel)
                // Each local keeps its default when its field never appears, so an object written
                // with no fields yields PagedRequest(0, 0, null, 0, 0, null).
                var pagePosition = 0
                var itemCount = 0L
                var titleFilter: String? = null
                var topKey = 0
                var rank = 0
                var extra: String? = null
                // Fields may arrive in any order. Because each branch simply reassigns its local,
                // a repeated field id overwrites the value read earlier.
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    // Only the low 16 bits choose the field, and the whole header is still passed
                    // to the reader. For example, a header of 0x00020005 masks to 5 and is read
                    // into rank.
                    when (header and 0xFFFF) {
                        // Fields 1, 4 and 5 use the same int reader, so pagePosition, topKey and
                        // rank differ only by field id.
                        1 -> pagePosition = AuthenticatorUtil.readInt(header, parcel)
                        2 -> itemCount = AuthenticatorUtil.readLongField(header, parcel)
                        3 -> titleFilter = AuthenticatorUtil.readHeader(header, parcel)
                        4 -> topKey = AuthenticatorUtil.readInt(header, parcel)
                        5 -> rank = AuthenticatorUtil.readInt(header, parcel)
                        6 -> extra = AuthenticatorUtil.readHeader(header, parcel)
                        else -> AuthenticatorUtil.skipUnknownField(header, parcel)
                    }
                }
                // The loop stops once the position reaches or passes end. ensureAtEnd then
                // receives that bound together with the parcel, so any check of the final position
                // happens there.
                AuthenticatorUtil.ensureAtEnd(end, parcel)
                return PagedRequest(pagePosition, itemCount, titleFilter, topKey, rank, extra)
            }
            // This branch uses the same tagged layout as branch 2. The nested ifs work like a when
            // on field ids: 1 is versionCode, 2 is type, 3 is name, 4 is account, and any other id
            // is skipped.
            3 -> {
                val end = AuthenticatorUtil.validateObjectHeader(parcel)
                var name: String? = null
                var account: Account? = null
                var versionCode = 0
                var type = 0
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    val fieldId = header and 0xFFFF
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    AuthenticatorUtil.skipUnknownField(header, parcel)
                                } else {
                                    // The Account is built through Account.CREATOR and cast to
                                    // Account?, so an absent or null field leaves account null.
                                    account = AuthenticatorUtil.readSourceHeader(
                                        parcel,
                                        header,
                                        Account.CREATOR
                                    ) as Account?
                                }
                            } else {
                                name = AuthenticatorUtil.readHeader(header, parcel)
                            }
                        } else {
                            type = AuthenticatorUtil.readInt(header, parcel)
                        }
                    } else {
                        versionCode = AuthenticatorUtil.readInt(header, parcel)
                    }
                }
                AuthenticatorUtil.ensureAtEnd(end, parcel)
                // Absent fields leave versionCode and type at 0 and name and account null, so an
                // empty object gives AccountRequest(0, 0, null, null).
                return AccountRequest(versionCode, type, name, account)
            }
            // ListRequest holds a version int in field 1 and a list of PagedRequest in field 2;
            // any other id is skipped.
            4 -> {
                val end = AuthenticatorUtil.validateObjectHeader(parcel)
                var pages: ArrayList<PagedRequest>? = null
                var versionCode = 0
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    val fieldId = header and 0xFFFF
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            AuthenticatorUtil.skipUnknownField(header, parcel)
                        } else {
                            // Each element of the list is built by PagedRequest.CREATOR. If field
                            // 2 never appears, pages stays null rather than becoming an empty
                            // list.
                            pages = AuthenticatorUtil.readInnerObjectHeader(
                                parcel,
                                header,
                                PagedRequest.CREATOR
                            )
                        }
                    } else {
                        versionCode = AuthenticatorUtil.readInt(header, parcel)
                    }
                }
                AuthenticatorUtil.ensureAtEnd(end, parcel)
                // versionCode stays 0 when field 1 is missing.
                return ListRequest(versionCode, pages)
            }
            5 -> {
                // The Transport is stored only as its string form and is rebuilt from that string.
                val transportName = parcel.readString()
                return try {
                    Transport.fromString(transportName)
                } catch (e: TransportException) {
                    // The checked TransportException is wrapped in an unchecked RuntimeException,
                    // so callers reach the original error through its cause.
                    throw RuntimeException(e)
                }
            }
            6 -> {
                // ImageCounter is built with no arguments, and the single int that follows becomes
                // its count.
                return ImageCounter().also {
                    it.count = parcel.readInt()
                }
            }
            7 -> {
                // ImageSourceHolder's constructor reads its own part of the parcel first, and only
                // then is one byte read for enabled. Swapping these two steps would misalign both
                // reads. A nonzero byte means true: for example, 1 is true and 0 is false.
                return ImageSourceHolder(parcel).also {
                    it.enabled = parcel.readByte().toInt() != 0
                }
            }
            8 -> {
                // FileEntry, FileGroup and FileMeta read themselves through constructors that take
                // the parcel, so this creator only chooses which one to build.
                return FileEntry(parcel)
            }
            9 -> {
                return FileGroup(parcel)
            }
            10 -> {
                // The name string comes first and the int index second, which is the order the
                // writer must follow.
                return FileTag().apply {
                    name = parcel.readString()
                    index = parcel.readInt()
                }
            }
            11 -> {
                // FileBundle is read in a fixed order: two string lists, a typed array of
                // FileEntry, rank, title, a string list of titles, and then typed lists of
                // FileGroup and FileTag.
                return FileBundle().apply {
                    title = null
                    titles = ArrayList()
                    tags = ArrayList()
                    codes = parcel.createStringArrayList()
                    entries = parcel.createStringArrayList()
                    // groups is read with createTypedArray, while tags and fileTags use
                    // createTypedArrayList, so the writer must use the matching array or list form
                    // for each field.
                    groups = parcel.createTypedArray(FileEntry.CREATOR)
                    rank = parcel.readInt()
                    title = parcel.readString()
                    titles = parcel.createStringArrayList()
                    tags = parcel.createTypedArrayList(FileGroup.CREATOR)
                    fileTags = parcel.createTypedArrayList(FileTag.CREATOR)
                }
            }
            12 -> {
                return FileMeta(parcel)
            }
            13 -> {
                val keyName = parcel.readString()
                return try {
                    // This works like branch 5: the string is parsed by ResultKeyHolder.parse, and
                    // a ValueException is wrapped in RuntimeException.
                    ResultKeyHolder.parse(keyName)
                } catch (e: ValueException) {
                    throw RuntimeException(e)
                }
            }
            // This object has a single boolean in field 1. When the field is absent the value
            // stays false, so an empty object gives PaymentSelectClickListener(false).
            14 -> {
                val end = AuthenticatorUtil.validateObjectHeader(parcel)
                var value = false
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    if ((header and 0xFFFF) != 1) {
                        AuthenticatorUtil.skipUnknownField(header, parcel)
                    } else {
                        value = AuthenticatorUtil.readBoolean(header, parcel)
                    }
                }
                AuthenticatorUtil.ensureAtEnd(end, parcel)
                return PaymentSelectClickListener(value)
            }
            // FragmentManager's single field is a long in field 1, which defaults to 0 when
            // absent.
            15 -> {
                val end = AuthenticatorUtil.validateObjectHeader(parcel)
                var timestamp = 0L
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    if ((header and 0xFFFF) != 1) {
                        AuthenticatorUtil.skipUnknownField(header, parcel)
                    } else {
                        timestamp = AuthenticatorUtil.readLongField(header, parcel)
                    }
                }
                AuthenticatorUtil.ensureAtEnd(end, parcel)
                return FragmentManager(timestamp)
            }
            // This is the same single-boolean layout as branch 14, producing BooleanFlag instead.
            16 -> {
                val end = AuthenticatorUtil.validateObjectHeader(parcel)
                var value = false
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    if ((header and 0xFFFF) != 1) {
                        AuthenticatorUtil.skipUnknownField(header, parcel)
                    } else {
                        value = AuthenticatorUtil.readBoolean(header, parcel)
                    }
                }
                AuthenticatorUtil.ensureAtEnd(end, parcel)
                return BooleanFlag(value)
            }
            // This is the same single-boolean layout again, producing BooleanValue.
            17 -> {
                val end = AuthenticatorUtil.validateObjectHeader(parcel)
                var value = false
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    if ((header and 0xFFFF) != 1) {
                        AuthenticatorUtil.skipUnknownField(header, parcel)
                    } else {
                        value = AuthenticatorUtil.readBoolean(header, parcel)
                    }
                }
                AuthenticatorUtil.ensureAtEnd(end, parcel)
                return BooleanValue(value)
            }
            // StringValue holds one string in field 1, which stays null when absent.
            18 -> {
                val end = AuthenticatorUtil.validateObjectHeader(parcel)
                var value: String? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    if ((header and 0xFFFF) != 1) {
                        AuthenticatorUtil.skipUnknownField(header, parcel)
                    } else {
                        value = AuthenticatorUtil.readHeader(header, parcel)
                    }
                }
                AuthenticatorUtil.ensureAtEnd(end, parcel)
                return StringValue(value)
            }
            // Field ids 1 to 3 fill the first, second and third byte arrays, and field 4 fills
            // code, which defaults to 0.
            19 -> {
                val end = AuthenticatorUtil.validateObjectHeader(parcel)
                var code = 0
                var firstBytes: ByteArray? = null
                var secondBytes: ByteArray? = null
                var thirdBytes: ByteArray? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    val fieldId = header and 0xFFFF
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    AuthenticatorUtil.skipUnknownField(header, parcel)
                                } else {
                                    code = AuthenticatorUtil.readInt(header, parcel)
                                }
                            } else {
                                thirdBytes = AuthenticatorUtil.createByteArray(header, parcel)
                            }
                        } else {
                            secondBytes = AuthenticatorUtil.createByteArray(header, parcel)
                        }
                    } else {
                        firstBytes = AuthenticatorUtil.createByteArray(header, parcel)
                    }
                }
                AuthenticatorUtil.ensureAtEnd(end, parcel)
                // Each array that is present is passed to zzgx.zzl with offset 0 and its full
                // length, so a 32-byte field becomes zzl(bytes, 0, 32). A missing field is passed
                // on as null instead.
                return ByteSetValue(
                    if (firstBytes == null) null else zzgx.zzl(firstBytes, 0, firstBytes.size),
                    if (secondBytes == null) null else zzgx.zzl(secondBytes, 0, secondBytes.size),
                    if (thirdBytes == null) null else zzgx.zzl(thirdBytes, 0, thirdBytes.size),
                    code
                )
            }
            // Field 1 is decoded by hand here rather than through an AuthenticatorUtil list
            // reader.
            20 -> {
                val end = AuthenticatorUtil.validateObjectHeader(parcel)
                var values: Array<ByteArray?>? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    if ((header and 0xFFFF) != 1) {
                        AuthenticatorUtil.skipUnknownField(header, parcel)
                    } else {
                        // readSize returns the field's payload length in bytes, and start records
                        // where that payload begins, so the parcel can be repositioned afterwards.
                        val size = AuthenticatorUtil.readSize(header, parcel)
                        val start = parcel.dataPosition()
                        if (size == 0) {
                            // An empty field clears what was read so far.
                            values = null
                        } else {
                            // The payload is a count followed by that many byte arrays; for
                            // example, a count of 2 followed by two arrays gives a two-element
                            // array.
                            val count = parcel.readInt()
                            val arrays = arrayOfNulls<ByteArray>(count)
                            for (index in 0 until count) {
                                arrays[index] = parcel.createByteArray()
                            }
                            // Moving to start + size puts the parcel at the next field header,
                            // whatever the arrays actually consumed; for example, with start 100
                            // and size 40, reading continues at 140.
                            parcel.setDataPosition(start + size)
                            values = arrays
                        }
                    }
                }
                AuthenticatorUtil.ensureAtEnd(end, parcel)
                return ByteArrayListValue(values)
            }
            // ComplexRequest reads field ids 2 through 14. Any other id, including 1, goes to
            // skipUnknownField.
            21 -> {
                val end = AuthenticatorUtil.validateObjectHeader(parcel)
                var query: TripleString? = null
                var update: QuadValue? = null
                var where: ByteArray? = null
                var adds: ArrayList<IdValue>? = null
                var amount: Double? = null
                var removes: ArrayList<NamedEntry>? = null
                var date: ParseDate? = null
                var select: Int? = null
                var dateArray: ParseDateArray? = null
                var source: String? = null
                var file: ParseFile? = null
                var address: String? = null
                var receiver: ResultReceiver? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        // Nested objects are built by each type's CREATOR and cast to a nullable
                        // type, so fields that are absent reach the constructor as null.
                        2 -> query = AuthenticatorUtil.readSourceHeader(
                            parcel,
                            header,
                            TripleString.CREATOR
                        ) as TripleString?
                        3 -> update = AuthenticatorUtil.readSourceHeader(
                            parcel,
                            header,
                            QuadValue.CREATOR
                        ) as QuadValue?
                        4 -> where = AuthenticatorUtil.createByteArray(header, parcel)
                        // Fields 5 and 7 are lists built by IdValue.CREATOR and
                        // NamedEntry.CREATOR, and each stays null when its field is missing.
                        5 -> adds = AuthenticatorUtil.readInnerObjectHeader(
                            parcel,
                            header,
                            IdValue.CREATOR
                        )
                        // amount and select use the object readers and start as null, so a missing
                        // field stays null instead of defaulting to 0.
                        6 -> amount = AuthenticatorUtil.readDoubleObject(header, parcel)
                        7 -> removes = AuthenticatorUtil.readInnerObjectHeader(
                            parcel,
                            header,
                            NamedEntry.CREATOR
                        )
                        8 -> date = AuthenticatorUtil.readSourceHeader(
                            parcel,
                            header,
                            ParseDate.CREATOR
                        ) as ParseDate?
                        9 -> select = AuthenticatorUtil.readIntegerObject(header, parcel)
                        10 -> dateArray = AuthenticatorUtil.readSourceHeader(
                            parcel,
                            header,
                            ParseDateArray.CREATOR
                        ) as ParseDateArray?
                        11 -> source = AuthenticatorUtil.readHeader(header, parcel)
                        12 -> file = AuthenticatorUtil.readSourceHeader(
                            parcel,
                            header,
                            ParseFile.CREATOR
                        ) as ParseFile?
                        13 -> address = AuthenticatorUtil.readHeader(header, parcel)
                        14 -> receiver = AuthenticatorUtil.readSourceHeader(
                            parcel,
                            header,
                            ResultReceiver.CREATOR
                        ) as ResultReceiver?
                        else -> AuthenticatorUtil.skipUnknownField(header, parcel)
                    }
                }
                AuthenticatorUtil.ensureAtEnd(end, parcel)
                // The constructor arguments follow field ids 2 through 14 in order.
                return ComplexRequest(
                    query,
                    update,
                    where,
                    adds,
                    amount,
                    removes,
                    date,
                    select,
                    dateArray,
                    source,
                    file,
                    address,
                    receiver
                )
            }
            // ComplexResult takes its values from field ids 1 to 8; field 9 is consumed without
            // being kept, and any other id is skipped.
            22 -> {
                val end = AuthenticatorUtil.validateObjectHeader(parcel)
                var firstText: String? = null
                var secondText: String? = null
                var bytes: ByteArray? = null
                var settingInfo: SettingInfo? = null
                var configInfo: ConfigInfo? = null
                var metaInfo: MetaInfo? = null
                var optionInfo: OptionInfo? = null
                var thirdText: String? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> firstText = AuthenticatorUtil.readHeader(header, parcel)
                        2 -> secondText = AuthenticatorUtil.readHeader(header, parcel)
                        3 -> bytes = AuthenticatorUtil.createByteArray(header, parcel)
                        // Fields 4 to 7 are nested objects built by their own CREATORs, and each
                        // stays null when absent.
                        4 -> settingInfo = AuthenticatorUtil.readSourceHeader(
                            parcel,
                            header,
                            SettingInfo.CREATOR
                        ) as SettingInfo?
                        5 -> configInfo = AuthenticatorUtil.readSourceHeader(
                            parcel,
                            header,
                            ConfigInfo.CREATOR
                        ) as ConfigInfo?
                        6 -> metaInfo = AuthenticatorUtil.readSourceHeader(
                            parcel,
                            header,
                            MetaInfo.CREATOR
                        ) as MetaInfo?
                        7 -> optionInfo = AuthenticatorUtil.readSourceHeader(
                            parcel,
                            header,
                            OptionInfo.CREATOR
                        ) as OptionInfo?
                        8 -> thirdText = AuthenticatorUtil.readHeader(header, parcel)
                        // Field 9 is read and dropped.
                        9 -> AuthenticatorUtil.readHeader(header, parcel)
                        else -> AuthenticatorUtil.skipUnknownField(header, parcel)
                    }
                }
                AuthenticatorUtil.ensureAtEnd(end, parcel)
                return ComplexResult(
                    firstText,
                    secondText,
                    bytes,
                    settingInfo,
                    configInfo,
                    metaInfo,
                    optionInfo,
                    thirdText
                )
            }
            // NamedEntry maps field 2 to name, 3 to bytes and 4 to a list built by
            // Transport.CREATOR. Field 1 and any other id are skipped.
            23 -> {
                val end = AuthenticatorUtil.validateObjectHeader(parcel)
                var name: String? = null
                var bytes: ByteArray? = null
                var transports: ArrayList<Transport>? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    val fieldId = header and 0xFFFF
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                AuthenticatorUtil.skipUnknownField(header, parcel)
                            } else {
                                transports = AuthenticatorUtil.readInnerObjectHeader(
                                    parcel,
                                    header,
                                    Transport.CREATOR
                                )
                            }
                        } else {
                            bytes = AuthenticatorUtil.createByteArray(header, parcel)
                        }
                    } else {
                        name = AuthenticatorUtil.readHeader(header, parcel)
                    }
                }
                AuthenticatorUtil.ensureAtEnd(end, parcel)
                return NamedEntry(name, bytes, transports)
            }
            // IdValue maps field 2 to kind and field 3 to a nullable int id.
            24 -> {
                val end = AuthenticatorUtil.validateObjectHeader(parcel)
                var kind: String? = null
                var id: Int? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    val fieldId = header and 0xFFFF
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            AuthenticatorUtil.skipUnknownField(header, parcel)
                        } else {
                            id = AuthenticatorUtil.readIntegerObject(header, parcel)
                        }
                    } else {
                        kind = AuthenticatorUtil.readHeader(header, parcel)
                    }
                }
                AuthenticatorUtil.ensureAtEnd(end, parcel)
                // If field 3 never appears, id stays null and the !! throws NullPointerException
                // instead of returning an IdValue.
                return IdValue(kind, id!!)
            }
            // ExtendedRequest reads field ids 2 through 12. Field 10 is a nullable Long, so it is
            // null rather than 0 when absent.
            25 -> {
                val end = AuthenticatorUtil.validateObjectHeader(parcel)
                var where: ByteArray? = null
                var amount: Double? = null
                var source: String? = null
                var removes: ArrayList<NamedEntry>? = null
                var select: Int? = null
                var dateArray: ParseDateArray? = null
                var address: String? = null
                var file: ParseFile? = null
                var timestamp: Long? = null
                var label: String? = null
                var receiver: ResultReceiver? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        // Field numbering here differs from ComplexRequest: for example, the byte
                        // array is field 2 here but field 4 there, so the two layouts cannot share
                        // readers by id.
                        2 -> where = AuthenticatorUtil.createByteArray(header, parcel)
                        3 -> amount = AuthenticatorUtil.readDoubleObject(header, parcel)
                        4 -> source = AuthenticatorUtil.readHeader(header, parcel)
                        5 -> removes = AuthenticatorUtil.readInnerObjectHeader(
                            parcel,
                            header,
                            NamedEntry.CREATOR
                        )
                        6 -> select = AuthenticatorUtil.readIntegerObject(header, parcel)
                        7 -> dateArray = AuthenticatorUtil.readSourceHeader(
                            parcel,
                            header,
                            ParseDateArray.CREATOR
                        ) as ParseDateArray?
                        8 -> address = AuthenticatorUtil.readHeader(header, parcel)
                        9 -> file = AuthenticatorUtil.readSourceHeader(
                            parcel,
                            header,
                            ParseFile.CREATOR
                        ) as ParseFile?
                        10 -> timestamp = AuthenticatorUtil.readLongObject(header, parcel)
                        11 -> label = AuthenticatorUtil.readHeader(header, parcel)
                        12 -> receiver = AuthenticatorUtil.readSourceHeader(
                            parcel,
                            header,
                            ResultReceiver.CREATOR
                        ) as ResultReceiver?
                        else -> AuthenticatorUtil.skipUnknownField(header, parcel)
                    }
                }
                AuthenticatorUtil.ensureAtEnd(end, parcel)
                // The constructor arguments follow field ids 2 through 12 in order.
                return ExtendedRequest(
                    where,
                    amount,
                    source,
                    removes,
                    select,
                    dateArray,
                    address,
                    file,
                    timestamp,
                    label,
                    receiver
                )
            }
            // TripleString maps field 2 to label, 3 to value1 and 4 to value2, and each stays null
            // when absent.
            26 -> {
                val end = AuthenticatorUtil.validateObjectHeader(parcel)
                var label: String? = null
                var value1: String? = null
                var value2: String? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    val fieldId = header and 0xFFFF
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                AuthenticatorUtil.skipUnknownField(header, parcel)
                            } else {
                                value2 = AuthenticatorUtil.readHeader(header, parcel)
                            }
                        } else {
                            value1 = AuthenticatorUtil.readHeader(header, parcel)
                        }
                    } else {
                        label = AuthenticatorUtil.readHeader(header, parcel)
                    }
                }
                AuthenticatorUtil.ensureAtEnd(end, parcel)
                return TripleString(label, value1, value2)
            }
            27 -> {
                val valueName = parcel.readString()
                return try {
                    // The string is parsed by ParsedValue.parse, and a ParseException2 is wrapped
                    // in RuntimeException, just like branches 5 and 13.
                    ParsedValue.parse(valueName)
                } catch (e: ParseException2) {
                    throw RuntimeException(e)
                }
            }
            // QuadValue maps field 2 to the byte array input and fields 3 to 5 to three strings;
            // any other id is skipped.
            28 -> {
                val end = AuthenticatorUtil.validateObjectHeader(parcel)
                var input: ByteArray? = null
                var output: String? = null
                var create: String? = null
                var remove: String? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        2 -> input = AuthenticatorUtil.createByteArray(header, parcel)
                        3 -> output = AuthenticatorUtil.readHeader(header, parcel)
                        4 -> create = AuthenticatorUtil.readHeader(header, parcel)
                        5 -> remove = AuthenticatorUtil.readHeader(header, parcel)
                        else -> AuthenticatorUtil.skipUnknownField(header, parcel)
                    }
                }
                AuthenticatorUtil.ensureAtEnd(end, parcel)
                return QuadValue(input, output, create, remove)
            }
            else -> {
                // This branch handles any classId outside 0 to 28, so a negative or larger id
                // builds a FallbackValue.
                val valueName = parcel.readString()
                return try {
                    // A null string is replaced by an empty string, so parse always receives a
                    // non-null argument.
                    FallbackValue.parse(valueName ?: "")
                } catch (e: FallbackException) {
                    throw RuntimeException(e)
                }
            }
        }
    }

    /**
     * Returns a null-filled array of the requested length, typed to the class that
     * createFromParcel builds for the same classId. For example, classId 4 with size 3 gives an
     * array of three null ListRequest slots.
     */
    override fun newArray(size: Int): Array<out Any?> {
        return when (classId) {
            // The ids here must match createFromParcel one for one, including the FallbackValue
            // default for any id outside 0 to 28.
            0 -> arrayOfNulls<AgreeClickListener>(size)
            1 -> arrayOfNulls<PickerConfig>(size)
            2 -> arrayOfNulls<PagedRequest>(size)
            3 -> arrayOfNulls<AccountRequest>(size)
            4 -> arrayOfNulls<ListRequest>(size)
            5 -> arrayOfNulls<Transport>(size)
            6 -> arrayOfNulls<ImageCounter>(size)
            7 -> arrayOfNulls<ImageSourceHolder>(size)
            8 -> arrayOfNulls<FileEntry>(size)
            9 -> arrayOfNulls<FileGroup>(size)
            10 -> arrayOfNulls<FileTag>(size)
            11 -> arrayOfNulls<FileBundle>(size)
            12 -> arrayOfNulls<FileMeta>(size)
            13 -> arrayOfNulls<ResultKeyHolder>(size)
            14 -> arrayOfNulls<PaymentSelectClickListener>(size)
            15 -> arrayOfNulls<FragmentManager>(size)
            16 -> arrayOfNulls<BooleanFlag>(size)
            17 -> arrayOfNulls<BooleanValue>(size)
            18 -> arrayOfNulls<StringValue>(size)
            19 -> arrayOfNulls<ByteSetValue>(size)
            20 -> arrayOfNulls<ByteArrayListValue>(size)
            21 -> arrayOfNulls<ComplexRequest>(size)
            22 -> arrayOfNulls<ComplexResult>(size)
            23 -> arrayOfNulls<NamedEntry>(size)
            24 -> arrayOfNulls<IdValue>(size)
            25 -> arrayOfNulls<ExtendedRequest>(size)
            26 -> arrayOfNulls<TripleString>(size)
            27 -> arrayOfNulls<ParsedValue>(size)
            28 -> arrayOfNulls<QuadValue>(size)
            else -> arrayOfNulls<FallbackValue>(size)
        }
    }
}
