/*
 * Emits one of twenty-three fixed Compose fragments, chosen by an integer index: icons, single
 * labels, a two-line header, a progress row, a two-line intro card and a small rounded bar. The
 * companion object holds one ready-made composable lambda for each index from 0 to 22. Each lambda
 * builds a fresh ProfileScreenLambda3 with its index and runs invoke, which branches on classId.
 * The index is the only state, so a given lambda always emits the same widgets, and every visible
 * string comes from tx with a key and a fallback text.
 */
package com.galvirel.app.feature.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AlternateEmail
import androidx.compose.material.icons.rounded.BookmarkRemove
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.PersonOutline
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.theme.AppBorder
import com.galvirel.app.ui.theme.AppMuted
import com.galvirel.app.ui.theme.AppPrimary

// Shared composable snippets of the profile screens, chosen by classId.
class ProfileScreenLambda3(val classId: Int) {
    /**
     * As an operator, invoke lets the companion lambdas write ProfileScreenLambda3(n)(). Only
     * cases 14 and 20 wrap their widgets in their own container. Every other case emits straight
     * into the caller's layout scope, so the caller decides size and placement.
     */
    @Composable
    operator fun invoke() {
        // Indices 0 to 21 each have a branch; 22 and any other value, negatives included, fall to
        // the else branch.
        when (classId) {
            // This is the only icon given both a fixed 20.dp size and a content description; the
            // other icons keep the caller's or the default size.
            0 -> {
                Icon(
                    imageVector = Icons.Rounded.Edit,
                    contentDescription = tx("profile.87199e", "ویرایش پروفایل"),
                    modifier = Modifier.size(20.dp),
                    tint = AppPrimary,
                    )
            }

            // Uses the same key and fallback as case 2, so this label and that icon's spoken
            // description stay the same when the key's text changes.
            1 -> {
                Text(
                    text = tx("playlists.f14a6d", "لغو دنبال کردن"),
                    )
            }

            // The content description is announced by accessibility services, unlike the null
            // descriptions in cases 10 to 13 and 15.
            2 -> {
                Icon(
                    imageVector = Icons.Rounded.BookmarkRemove,
                    contentDescription = tx("playlists.f14a6d", "لغو دنبال کردن"),
                    tint = AppMuted,
                    )
            }

            // Same key as case 5 but with no colour override, so it takes the ambient text colour;
            // case 5 is the error-coloured variant.
            3 -> {
                Text(
                    text = tx("playlists.f370d5", "حذف پلی\u200Cلیست"),
                    )
            }

            4 -> {
                Text(
                    text = tx("playlists.148e7b", "ویرایش پلی\u200Cلیست"),
                    )
            }

            5 -> {
                Text(
                    text = tx("playlists.f370d5", "حذف پلی\u200Cلیست"),
                    color = MaterialTheme.colorScheme.error,
                    )
            }

            // Text with no style overrides inherits the caller's ambient text style, as in cases
            // 3, 4, 7, 17 and 18.
            6 -> {
                Text(
                    text = tx("playlists.2fc839", "مثلا\u064B: آهنگ\u200Cهای رانندگی"),
                    )
            }

            7 -> {
                Text(
                    text = tx("playlists.5265cb", "توضیح کوتاه درباره این پلی\u200Cلیست..."),
                    )
            }

            // Title and description are emitted as siblings with no wrapper, so they stack only if
            // the caller places this inside a Column.
            8 -> {
                Text(
                    text = tx("profile.d9128c", "ویرایش مشخصات کاربری"),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurface,
                    )
                // The 6.dp gap is vertical only in a column; in a Row this spacer takes no width.
                Spacer(modifier = Modifier.height(6.dp))
                // bodySmall in AppMuted keeps the explanation visually below the bold onSurface
                // title above it.
                Text(
                    text = tx(
                        "profile.8ad428",
                        "با استفاده از فرم زیر می\u200Cتوانید اطلاعات حساب خود را ویرایش کنید. در صورتی که با شماره موبایل عضو شده\u200Cاید، ایمیل و نام خود را تکمیل نمایید.",
                    ),
                    style = MaterialTheme.typography.bodySmall,
                    color = AppMuted,
                    )
            }

            // The 14.dp padding sits on the Text itself, so the message carries its own inset
            // whatever container holds it.
            9 -> {
                Text(
                    text = tx(
                        "profile.e7e3e1",
                        "ایمیل شما ثبت نشده است. برای بازیابی حساب، لطفا ایمیل معتبر وارد کنید.",
                    ),
                    modifier = Modifier.padding(14.dp),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.error,
                    )
            }

            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it; cases 11, 12, 13 and 15 do the same.
            10 -> {
                Icon(
                    imageVector = Icons.Rounded.PersonOutline,
                    contentDescription = null,
                    )
            }

            11 -> {
                Icon(
                    imageVector = Icons.Rounded.AlternateEmail,
                    contentDescription = null,
                    )
            }

            12 -> {
                Icon(
                    imageVector = Icons.Rounded.Lock,
                    contentDescription = null,
                    )
            }

            // Emits exactly what case 12 emits.
            13 -> {
                Icon(
                    imageVector = Icons.Rounded.Lock,
                    contentDescription = null,
                    )
            }

            // A self-contained row with 20.dp horizontal and 16.dp vertical padding, and 12.dp
            // between the spinner and the text, both centred vertically.
            14 -> {
                Row(
                    modifier = Modifier.padding(
                        horizontal = 20.dp,
                        vertical = 16.dp,
                    ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                    // No progress value is passed, so the indicator spins indefinitely, drawn with
                    // a 2.5.dp stroke inside a 22.dp box.
                    CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = AppPrimary,
                        strokeWidth = 2.5f.dp,
                        )
                    Text(
                        text = tx("profile.2aa4ca", "لطفا صبر کنید..."),
                        color = MaterialTheme.colorScheme.onSurface,
                        )
                }
            }

            // Emits exactly what case 11 emits.
            15 -> {
                Icon(
                    imageVector = Icons.Rounded.AlternateEmail,
                    contentDescription = null,
                    )
            }

            // Bold titleMedium with no colour override, unlike case 8's title, so its colour comes
            // from the surrounding content colour.
            16 -> {
                Text(
                    text = tx("profile.b67081", "تنظیمات"),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    )
            }

            17 -> {
                Text(
                    text = tx("vip.53b33d", "کد تخفیف"),
                    )
            }

            18 -> {
                Text(
                    text = tx("vip.f96427", "کد تخفیف را وارد کنید"),
                    )
            }

            // Unlike the decorative icons, this Close icon has a description, so screen readers
            // announce it.
            19 -> {
                Icon(
                    imageVector = Icons.Rounded.Close,
                    contentDescription = tx("vip.3b9854", "حذف"),
                    )
            }

            // Fills the available width with a 16.dp inset and a 6.dp gap between the title and
            // the body text.
            20 -> {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                    Text(
                        text = tx("vip.43ec35", "گزارش پرداخت\u200Cهای اشتراک"),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleMedium,
                        )
                    // bodyMedium in AppMuted sets the explanation apart from the onSurface
                    // titleMedium heading above it.
                    Text(
                        text = tx(
                            "vip.1da718",
                            "لیست پرداخت\u200Cهای موفق، ناموفق و در انتظار را اینجا می\u200Cبینی و می\u200Cتوانی جزئیات هر تراکنش را باز کنی.",
                        ),
                        color = AppMuted,
                        style = MaterialTheme.typography.bodyMedium,
                        )
                }
            }

            // This empty branch lets instance21 be passed anywhere a composable is expected while
            // emitting no UI.
            21 -> {
                // Draws nothing.
            }

            else -> {
                // The padding comes before size in the modifier chain, so the 10.dp gap sits above
                // a 36 by 4.dp bar. The 999.dp corner radius is larger than the bar, so the
                // corners clamp and the ends come out fully round.
                Surface(
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .size(
                            width = 36.dp,
                            height = 4.dp,
                        ),
                    shape = RoundedCornerShape(999.dp),
                    color = AppBorder,
                    content = {},
                    )
            }
        }
    }

    /**
     * Each field holds a lambda for one index; instanceN maps to classId N, and instance22 reaches
     * the else branch.
     */
    companion object {
        @JvmField
        val instance: @Composable () -> Unit = { ProfileScreenLambda3(0)() }

        @JvmField
        val instance1: @Composable () -> Unit = { ProfileScreenLambda3(1)() }

        @JvmField
        val instance2: @Composable () -> Unit = { ProfileScreenLambda3(2)() }

        @JvmField
        val instance3: @Composable () -> Unit = { ProfileScreenLambda3(3)() }

        @JvmField
        val instance4: @Composable () -> Unit = { ProfileScreenLambda3(4)() }

        @JvmField
        val instance5: @Composable () -> Unit = { ProfileScreenLambda3(5)() }

        @JvmField
        val instance6: @Composable () -> Unit = { ProfileScreenLambda3(6)() }

        @JvmField
        val instance7: @Composable () -> Unit = { ProfileScreenLambda3(7)() }

        @JvmField
        val instance8: @Composable () -> Unit = { ProfileScreenLambda3(8)() }

        @JvmField
        val instance9: @Composable () -> Unit = { ProfileScreenLambda3(9)() }

        @JvmField
        val instance10: @Composable () -> Unit = { ProfileScreenLambda3(10)() }

        @JvmField
        val instance11: @Composable () -> Unit = { ProfileScreenLambda3(11)() }

        @JvmField
        val instance12: @Composable () -> Unit = { ProfileScreenLambda3(12)() }

        @JvmField
        val instance13: @Composable () -> Unit = { ProfileScreenLambda3(13)() }

        @JvmField
        val instance14: @Composable () -> Unit = { ProfileScreenLambda3(14)() }

        @JvmField
        val instance15: @Composable () -> Unit = { ProfileScreenLambda3(15)() }

        @JvmField
        val instance16: @Composable () -> Unit = { ProfileScreenLambda3(16)() }

        @JvmField
        val instance17: @Composable () -> Unit = { ProfileScreenLambda3(17)() }

        @JvmField
        val instance18: @Composable () -> Unit = { ProfileScreenLambda3(18)() }

        @JvmField
        val instance19: @Composable () -> Unit = { ProfileScreenLambda3(19)() }

        @JvmField
        val instance20: @Composable () -> Unit = { ProfileScreenLambda3(20)() }

        /**
         * Runs case 21, which emits nothing.
         */
        @JvmField
        val instance21: @Composable () -> Unit = { ProfileScreenLambda3(21)() }

        /**
         * Index 22 has no branch of its own, so this lambda draws the rounded bar from the else
         * branch.
         */
        @JvmField
        val instance22: @Composable () -> Unit = { ProfileScreenLambda3(22)() }
    }
}
